package app.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Runs a server call off the main thread and wraps what it gives in one [Outcome].
 */
object ApiService {

    /** Loading while a call runs; Success with the raw [body] and/or the parsed [data]; Error. */
    sealed class Outcome {
        object Loading : Outcome()
        data class Success(val body: ResponseBody?, val data: Any?) : Outcome()
        data class Error(val message: String) : Outcome()
    }

    /**
     * A Retrofit [Response] is unwrapped: a successful one gives its body, any other an Error with
     * its code. Any other value is the Success itself; a thrown exception is an Error.
     */
    suspend fun execute(block: suspend () -> Any?): Outcome = withContext(Dispatchers.IO) {
        try {
            when (val result = block()) {
                is Response<*> ->
                    if (result.isSuccessful) {
                        val body = result.body()
                        Outcome.Success(body as? ResponseBody, body)
                    } else {
                        Outcome.Error("HTTP ${result.code()}")
                    }
                else -> Outcome.Success(result as? ResponseBody, result)
            }
        } catch (e: Exception) {
            Outcome.Error(e.message ?: e.javaClass.simpleName)
        }
    }
}
