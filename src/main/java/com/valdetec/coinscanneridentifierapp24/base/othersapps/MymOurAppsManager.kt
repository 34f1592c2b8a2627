/*
 * Keeps a cached list of promoted apps in the MymApps SharedPreferences file, stored as a Gson
 * JSON string under our_apps together with a last_update_time timestamp. OtherAppsLoader reads
 * apps and shouldUpdate to decide whether to fetch, then calls saveApps, which also stamps the
 * time. context must be assigned before any of these are used, since every access goes through
 * context!!.
 */
package com.valdetec.coinscanneridentifierapp24.base.othersapps

import android.content.Context
import android.graphics.drawable.Drawable

import app.remoteconfig.RemoteConfigHelper

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object MymOurAppsManager {
    private const val OTHER_APPS_SHARED_PREF = "MymApps"
    private const val OUR_APPS_TOOLBAR_ICON_KEY = "our_apps_toolbar_icon_type"
    private val defaultGroupType = OthersApp.NEGRONI
    internal var context: Context? = null
    internal var imageRes: Int? = null
    internal var titleRes: Int? = null
    internal var descriptionRes: Int? = null
    internal var titleAppName: String? = null
    internal var icon: Drawable? = null
    internal var buttonTextRes: Int? = null
    internal var subtitleRes: Int? = null
    private var forceRefresh: Boolean = false

    /**
     * Gson returns null when nothing is stored yet, so the first read gives an empty list.
     */
    val apps: List<MymApps> get() {
        val sharedPreferences = context!!.getSharedPreferences(OTHER_APPS_SHARED_PREF, Context.MODE_PRIVATE)
        val serializedApps = sharedPreferences.getString("our_apps", null)
        val gson = Gson()
        val listType = object : TypeToken<List<MymApps>>() {}.type
        val ourApps = gson.fromJson<List<MymApps>>(serializedApps, listType)
        return ourApps ?: emptyList()
    }

    val clickEventName: String
        get() {
            val toolbarIconType =
                RemoteConfigHelper.getInstance().getString(OUR_APPS_TOOLBAR_ICON_KEY)
            // Any remote config value other than icon_gift, including an empty one, selects the
            // random-icon event name.
            val clickEventName = if (toolbarIconType == "icon_gift") {
                "our_apps_gift_icon_click"
            } else {
                "our_apps_random_icon_click"
            }
            return clickEventName
        }

    fun shouldUpdate(): Boolean {
        val sharedPreferences = context!!.getSharedPreferences(OTHER_APPS_SHARED_PREF, Context.MODE_PRIVATE)
        val lastUpdateTime = sharedPreferences.getLong("last_update_time", 0)
        // 24 * 60 * 60 * 1000 = 86,400,000 ms. With no saved time, the default of 0 makes the gap
        // far larger, so a fresh install reports true.
        val hoursInMillis: Long = 24 * 60 * 60 * 1000

        val shouldUpdate = (System.currentTimeMillis() - lastUpdateTime) > hoursInMillis
        return forceRefresh || shouldUpdate
    }

    fun saveApps(apps: List<MymApps>) {
        val sharedPreferences = context!!.getSharedPreferences(OTHER_APPS_SHARED_PREF, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        val gson = Gson()
        val serializedApps = gson.toJson(apps)
        editor.putString("our_apps", serializedApps)
        editor.apply()
        saveLastUpdateTime()
    }

    private fun saveLastUpdateTime() {
        val currentTime = System.currentTimeMillis()
        val sharedPreferences = context!!.getSharedPreferences(OTHER_APPS_SHARED_PREF, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putLong("last_update_time", currentTime)
        editor.apply()
    }

    /**
     * Sets forceRefresh and returns the same object so a call can be chained. For example,
     * forceUpdate().shouldUpdate() then returns true regardless of the timestamp.
     */
    fun forceUpdate(): MymOurAppsManager {
        forceRefresh = true
        return MymOurAppsManager
    }
}
