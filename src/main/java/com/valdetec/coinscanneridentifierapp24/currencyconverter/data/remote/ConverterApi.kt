package com.valdetec.coinscanneridentifierapp24.currencyconverter.data.remote

import android.content.Context
import com.valdetec.coinscanneridentifierapp24.R
import com.valdetec.coinscanneridentifierapp24.currencyconverter.data.model.ConvertResponse
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The rates server's conversion call: [value] of [base] into each of the comma-separated
 * [currencies].
 */
interface ConverterApi {
    @GET("v3/convert")
    suspend fun convert(
        @Query("value") value: String,
        @Query("base_currency") base: String,
        @Query("currencies") currencies: String,
    ): Response<ConvertResponse>

    companion object {
        /** Setting that overrides the string cu_rates_base_url (the server's base URL, ending in "/"). */
        const val BASE_URL_PROPERTY = "currency.rates.url"

        fun create(context: Context): ConverterApi =
            Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY) ?: context.getString(R.string.cu_rates_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ConverterApi::class.java)
    }
}
