package app.ui

import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Runs a server call and reports it as an [Outcome].
 */
object ApiService {
    sealed class Outcome {
        object Loading : Outcome()

        /** [body] is the raw response body when the call returns one; [data] is the body as returned. */
        data class Success(val body: ResponseBody?, val data: Any?) : Outcome()

        data class Error(val message: String) : Outcome()
    }

    /**
     * A non-2xx response or a thrown exception gives [Outcome.Error]; its message is the status
     * line or the exception's message.
     */
    suspend fun <T> execute(block: suspend () -> Response<T>): Outcome = try {
        val response = block()
        val body = response.body()
        if (response.isSuccessful) {
            Outcome.Success(body as? ResponseBody, body)
        } else {
            Outcome.Error("${response.code()} ${response.message()}")
        }
    } catch (e: Exception) {
        Outcome.Error(e.message ?: e.javaClass.simpleName)
    }
}
