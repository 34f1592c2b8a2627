package remote

import app.ui.ApiService
import app.ui.ApiService.Outcome
import config.ServerConfig
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Fetches a module's contents from the content server at [ServerConfig.baseUrl]:
 * `<folder>/contents_<language>.json`, a JSON list of contents.
 */
class RemoteRepository {

    interface ContentService {
        @GET("{folder}/contents_{language}.json")
        suspend fun contents(@Path("folder") folder: String, @Path("language") language: String): Response<ResponseBody>
    }

    suspend fun fetchContents(folder: String, language: String): Outcome = ApiService.execute {
        Retrofit.Builder().baseUrl(ServerConfig.baseUrl).build()
            .create(ContentService::class.java)
            .contents(folder, language)
    }
}
