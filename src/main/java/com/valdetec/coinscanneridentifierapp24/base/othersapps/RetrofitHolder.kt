/*
 * Lazily builds, once, the Retrofit builder used by OtherAppsLoader. It uses a Gson converter and
 * an OkHttp client that adds a projectId header to each request.
 */
package com.valdetec.coinscanneridentifierapp24.base.othersapps

import ads.interstitial.UrlBuilder

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

object RetrofitHolder {
    private val retrofitLazy = lazy {
        createRetrofit()
    }

    val retrofit: Retrofit.Builder get() = retrofitLazy.value

    private fun createRetrofit(): Retrofit.Builder {
        val httpClient = OkHttpClient.Builder().apply {
            addInterceptor { chain -> addProjectIdHeader(chain) }
        }.build()

        // The base URL comes from UrlBuilder when MymOurAppsManager.context is set at first
        // access, and the lazy value then keeps that URL.
        return Retrofit.Builder()
            .baseUrl(MymOurAppsManager.context?.let { context ->
                UrlBuilder.buildUrl(context)
            }.toString()).client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
    }

    /**
     * Copies the request, adds the header and passes the request on down the chain.
     */
    private fun addProjectIdHeader(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()
        val projectId = "YOUR_PROJECT_ID"
        requestBuilder.addHeader("projectId", projectId)
        return chain.proceed(requestBuilder.build())
    }
}
