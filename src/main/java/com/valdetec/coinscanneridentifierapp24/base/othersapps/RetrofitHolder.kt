package com.valdetec.coinscanneridentifierapp24.base.othersapps

import ads.interstitial.UrlBuilder

import ic.F_2

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

object RetrofitHolder {
    /**
     * Built once, on first access. The base URL comes from MymOurAppsManager.context at that
     * moment, so the context must be set before.
     */
    private val retrofitLazy = lazy {
        createRetrofit()
    }

    val retrofit: F_2.b_2 get() = retrofitLazy.value

    private fun createRetrofit(): F_2.b_2 {
        val httpClient = OkHttpClient.Builder().apply {
            a { chain -> addProjectIdHeader(chain) }
        }.b()

        return F_2.b_2()
            .b(MymOurAppsManager.context?.let { context ->
                UrlBuilder.buildUrl(context)
            }.toString()).f(httpClient)
            .a(jc.a_2.f())
    }

    /**
     * Adds a projectId header to every request sent through this client.
     */
    private fun addProjectIdHeader(chain: Interceptor.Chain): Response {
        val originalRequest = chain.D()
        val requestBuilder = originalRequest.i()
        val projectId = "YOUR_PROJECT_ID"
        requestBuilder.a("projectId", projectId)
        return chain.a(requestBuilder.b())
    }
}
