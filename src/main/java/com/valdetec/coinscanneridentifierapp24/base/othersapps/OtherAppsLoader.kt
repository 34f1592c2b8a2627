/*
 * Delivers the promoted-app list to an OthersAppsCallback. It serves the SharedPreferences cache
 * from MymOurAppsManager when that cache is non-empty and fresh, and otherwise fetches from the
 * network through Retrofit. A fetched list has the running app removed, is saved back to the cache
 * and is handed to the listener, and one random icon is preloaded with Glide. setListener should
 * come before load, since every notification goes through the listener field.
 */
package com.valdetec.coinscanneridentifierapp24.base.othersapps

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OtherAppsLoader {

    /**
     * Captured once at construction, so MymOurAppsManager.context must be set before the loader is
     * created. Later changes to it are not seen.
     */
    private val context: Context? = MymOurAppsManager.context

    private var listener: OthersAppsCallback? = null

    private fun getCallbackOrNull(): OthersAppsMarker? {
        return (listener as? OthersAppsMarker)
    }

    fun setListener(listener: OthersAppsCallback): OtherAppsLoader {
        this.listener = listener
        return this
    }

    fun load(groupType: OthersApp): OtherAppsLoader {
        listener?.onLoading()
        val ourApps = MymOurAppsManager.apps

        // onLoading fires first in both cases. A cache hit then calls onLoaded synchronously,
        // while the network path reports later from the Retrofit callback.
        return if (ourApps.isNotEmpty() && !MymOurAppsManager.shouldUpdate()) {
            listener?.onLoaded(ourApps)
            this
        } else {
            fetchApps(groupType)
            this
        }
    }

    private fun fetchApps(groupType: OthersApp) {
        RetrofitHolder.retrofit.build().create(OthersAppsApi::class.java)
            .getApps(groupType.key)
            .enqueue(object : Callback<List<MymApps>> {
                override fun onResponse(call: Call<List<MymApps>>, response: Response<List<MymApps>>) {
                    if (response.isSuccessful) {
                        val ourApps = response.body()
                        Log.d("MymOtherApps", "onResponse: $ourApps")
                        // A successful response with a null or empty body is reported as a
                        // failure, not as an empty list.
                        if (!ourApps.isNullOrEmpty()) {
                            processApps(ourApps)
                        } else {
                            listener?.onFailed("MymOtherApps our apps is null")
                        }
                    } else {
                        listener?.onFailed("MymOtherApps response ${response.code()}")
                    }
                }

                override fun onFailure(call: Call<List<MymApps>>, t: Throwable) {
                    Log.e("MymOtherApps", "onFailure: ${t.message}")
                    listener?.onFailed(t.message.toString())
                }
            })
    }

    private fun processApps(ourApps: List<MymApps>) {
        val packageName = context?.packageName
        // Drops the entry whose package matches this app. If context is null, packageName is null
        // and every entry is dropped.
        val filteredApps = ourApps.filter { mymApp ->
            packageName != null && mymApp.appPackageName != packageName
        }

        MymOurAppsManager.saveApps(filteredApps)
        listener?.onLoaded(filteredApps)
        val imageUrls = filteredApps.map { it.appIconUrl }
        // randomOrNull gives null when the filtered list is empty.
        val randomImageUrl = imageUrls.randomOrNull()

        // Preloads the icon of one randomly picked app
        val glideListener = object : CustomTarget<Drawable>() {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                val callback = getCallbackOrNull()
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        }

        context?.let { context ->
            Glide.with(context)
                .asDrawable()
                .load(randomImageUrl)
                .into(glideListener)
        }

    }
}
