/*
 * Declares the identification server's image upload call and hands out one Retrofit service for it
 * through getService.
 */
package app.api

import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Streaming
import java.util.concurrent.TimeUnit

/**
 * The identification server's calls.
 */
interface ApiService {
    /**
     * The body is streamed rather than read into memory first, and the path is taken relative to
     * the base URL.
     */
    @Streaming
    @Multipart
    @POST("{path}")
    suspend fun uploadImage(
        @Path("path") path: String,
        @Header("X-Package-Name") packageName: String,
        @Header("X-Signature") signature: String,
        @Header("Authorization") authorization: String,
        @Header("Accept") accept: String = "application/x-ndjson",
        @Part part: MultipartBody.Part?,
    ): Response<ResponseBody>
}

/**
 * Builds the Retrofit service once. The base URL is the system property `coin_identifier.base_url`
 * (set by the start command and the tests to the local server), else [DEFAULT_BASE_URL].
 */
object ApiHost {
    const val BASE_URL_PROPERTY = "coin_identifier.base_url"
    private const val DEFAULT_BASE_URL = "http://127.0.0.1:8091/"

    /**
     * Written only inside the synchronized getter; volatile makes each new service visible to
     * other threads.
     */
    @Volatile
    private var service: ApiService? = null
    private var serviceBaseUrl: String? = null

    @Synchronized
    fun getService(): ApiService {
        // The property is read on every call, so a change made at run time, for example by a test,
        // is seen by the next call.
        val baseUrl = System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL
        // A new client and service are built on the first call and again whenever the base URL
        // differs from the one the current service was built with.
        if (service == null || serviceBaseUrl != baseUrl) {
            // Reads may wait up to 60 seconds before the call fails.
            val client = OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build()
            service = Retrofit.Builder().baseUrl(baseUrl).client(client).build().create(ApiService::class.java)
            serviceBaseUrl = baseUrl
        }
        return service!!
    }
}
