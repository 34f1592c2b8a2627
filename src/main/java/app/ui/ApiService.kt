package app.ui

import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Runs a server call and turns its reply into an [Outcome] the screens observe.
 */
object ApiService {
    sealed class Outcome {
        object Loading : Outcome()

        /** [data] is the reply body; [body] reads it as a raw stream when the call returns one. */
        data class Success(val data: Any?) : Outcome() {
            val body: ResponseBody get() = data as ResponseBody
        }

        data class Error(val message: String) : Outcome()
    }

    /**
     * A refused reply gives its error text (or the HTTP code), a failed call its exception message.
     */
    suspend fun execute(block: suspend () -> Response<*>): Outcome =
        try {
            val response = block()
            if (response.isSuccessful) {
                Outcome.Success(response.body())
            } else {
                Outcome.Error(response.errorBody()?.string()?.takeIf { it.isNotBlank() } ?: "HTTP ${response.code()}")
            }
        } catch (e: Exception) {
            Outcome.Error(e.message ?: e.javaClass.simpleName)
        }
}
