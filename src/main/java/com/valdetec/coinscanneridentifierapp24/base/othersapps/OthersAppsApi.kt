package com.valdetec.coinscanneridentifierapp24.base.othersapps

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/** The "our apps" server: one JSON list per group. */
interface OthersAppsApi {
    @GET("apps/{group}.json")
    fun getApps(@Path("group") group: String): Call<List<MymApps>>
}
