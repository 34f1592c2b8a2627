/*
 * Runs one coin identification from image to result. identifyCoin copies the picked image into a
 * cache file and wraps it as a multipart "images" part. It then obtains an anonymous Firebase ID
 * token, and uploadImage sends the part on the IO dispatcher. The streamed reply is read line by
 * line, each line's message is concatenated, and the JSON object cut out of that text becomes a
 * CoinInfoTask. Each handled outcome, success or error, reaches observers as a ScanResult through
 * postResult.
 */
package app.scan

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import app.data.ScanUploader
import app.ui.ApiService
import app.ui.ScanResult
import app.ui.getDefaultString
import android.content.Context
import android.net.Uri
import android.util.Log
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CiAIResponse
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoDTO
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoTask
import com.google.gson.Gson
import mapper.CoinInfoMapper
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import app.signature.AppSigner
import java.io.File
import java.io.FileOutputStream

class CoinIdentifierViewModel : ViewModel() {
    private val tag = CoinIdentifierViewModel::class.java.simpleName

    /**
     * Written only through postResult, whose postValue lets the IO coroutine publish results.
     */
    private val resultChannel = MutableLiveData<ScanResult>()
    val results: LiveData<ScanResult> = resultChannel

    // The result screen shows the first category only until see more is pressed.
    private val seeMore = MutableLiveData(true)
    val seeMoreVisible: LiveData<Boolean> = seeMore

    /**
     * Uses setValue, so it must be called on the main thread, unlike postResult.
     */
    fun setSeeMoreVisible(visible: Boolean) {
        seeMore.value = visible
    }

    private fun onTokenFailure(context: Context, e: Exception) {
        reportError(context, e)
        Log.e(tag, "Firebase Auth ID Token failure")
    }

    /**
     * Each reply line is read as one JSON object whose message is a fragment of the answer; a line
     * that fails to parse is logged and skipped, so malformed lines do not stop the read.
     */
    private fun parseMessagePart(
        gson: Gson,
        builder: StringBuilder,
        line: String
    ) {
        try {
            builder.append(gson.fromJson(line, CiAIResponse::class.java).message)
        } catch (e: Exception) {
            Log.e(tag, "Part Message Parsing Error: ${e.message}")
        }
    }

    private fun uploadImage(
        path: String,
        context: Context,
        imagePart: MultipartBody.Part,
        imageUri: Uri,
        token: String
    ) {
        // Running in viewModelScope means the upload and stream reading are cancelled when the
        // ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            val packageName = context.packageName
            val signature = AppSigner.getSignature(context)

            val apiResponse = ScanUploader.upload(
                path, packageName, signature, "Bearer $token", imagePart
            )
            // An error outcome posts its own message and skips parsing; handleResponse also
            // returns null for any other non-Success outcome.
            if (apiResponse is ApiService.Outcome.Error) {
                postResult(ScanResult.Error(apiResponse.message))
                return@launch
            }

            val coinInfoTask = handleResponse(context, apiResponse, imageUri)
            // With no exception at hand, reportError falls back to the default string.
            if (coinInfoTask == null)
                reportError(context)
            else
                postResult(ScanResult.Success(coinInfoTask))
        }
    }

    /**
     * Returns null only when the resolver gives no stream; use closes both streams even if copying
     * throws.
     */
    private fun writeUriToTempFile(context: Context, uri: Uri): File? {
        val inputStream = context.contentResolver.openInputStream(uri) ?: return null

        val tempFile = File.createTempFile("upload", ".jpg", context.cacheDir)
        FileOutputStream(tempFile).use { outputStream ->
            inputStream.use { it.copyTo(outputStream) }
        }

        return tempFile
    }

    /**
     * The copy finishes on the calling thread before sign-in starts, so the part refers to a
     * complete file when the token arrives.
     */
    fun identifyCoin(context: Context, imageUri: Uri) {
        val file = writeUriToTempFile(context, imageUri)
        if (file == null) {
            Log.e(tag, "Error : File from Uri")
            reportError(context)
            return
        }

        val requestBody = file.asRequestBody("image/*".toMediaTypeOrNull())
        val imagePart = MultipartBody.Part.createFormData(
            "images",
            file.name,
            requestBody
        )

        // The upload is launched only from the token callback, with "coin-identifier" as its path.
        FirebaseAuthHelper.signInAnonymously(
            onSuccess = { idToken ->
                uploadImage(
                    "coin-identifier",
                    context,
                    imagePart,
                    imageUri,
                    idToken
                )
            },
            onError = { e -> onTokenFailure(context, e) }
        )
    }

    fun handleResponse(
        context: Context,
        apiResponse: ApiService.Outcome,
        imageUri: Uri
    ): CoinInfoTask? {
        if (apiResponse !is ApiService.Outcome.Success) return null

        val inputStream = apiResponse.body?.byteStream() ?: return null
        // The return inside use still closes the reader.
        inputStream.bufferedReader().use { reader ->
            val gson = Gson()
            val builder = StringBuilder()
            reader.forEachLine { line: String ->
                parseMessagePart(gson, builder, line)
            }

            Log.d(tag, "Response: $builder")
            return parseCoinInfo(builder.toString(), context, imageUri)
        }
    }

    private fun parseCoinInfo(
        fullMessage: String,
        context: Context,
        imageUri: Uri
    ): CoinInfoTask? {
        // Keeps the text between the first "{" and the last "}" and rewraps it. For example,
        // 'Result: {"a":1} ok' becomes '{"a":1}'. With no braces, both calls return the text
        // unchanged, so the whole text is wrapped in braces.
        val trimmed = fullMessage.substringAfter("{").substringBeforeLast("}")
        val json = "{$trimmed}"

        // Any exception from Gson or CoinInfoMapper is logged and becomes null.
        try {
            val coinInfoDTO = Gson().fromJson(json, CoinInfoDTO::class.java)
            Log.d(tag, "CoinInfoDTO: $coinInfoDTO")
            val coinInfo = CoinInfoMapper.toDisplay(
                coinInfoDTO = coinInfoDTO,
                context = context,
                imageUri = imageUri,
                null
            )
            Log.d(tag, "CoinInfo: $coinInfo")
            return CoinInfoTask(coinInfoDTO, coinInfo)
        } catch (e: Exception) {
            Log.e(tag, "All Message Parsing Error: ${e.message}")
        }

        return null
    }

    fun postResult(result: ScanResult) {
        resultChannel.postValue(result)
    }

    private fun reportError(context: Context, e: Exception? = null) {
        // The exception's message is used when present; otherwise the context's default string is
        // used.
        val message = e?.message ?: context.getDefaultString()
        postResult(ScanResult.Error(message))
    }
}
