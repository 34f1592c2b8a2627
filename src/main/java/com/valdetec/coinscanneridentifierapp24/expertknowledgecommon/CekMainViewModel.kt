package com.valdetec.coinscanneridentifierapp24.expertknowledgecommon

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valdetec.coinscanneridentifierapp24.currencyconverter.data.util.JsonFileWriter
import com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.data.model.CekContent
import com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.data.repository.LocalRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import module.ContentModule
import app.ui.ApiService.Outcome
import okhttp3.ResponseBody
import remote.RemoteRepository
import java.util.Locale

/**
 * ViewModel of the expert-knowledge screens.
 *
 * It loads a module's content list from the local repository and, when that
 * fails, from the remote repository, saving the downloaded list to a file. It
 * also holds the content currently selected for the detail screen.
 */
class CekMainViewModel(
    private val localRepository: LocalRepository,
    private val remoteRepository: RemoteRepository,
    private val fileHelper: JsonFileWriter
) : ViewModel() {

    /**
     * Only the network fallback posts here; a successful local load never updates this.
     */
    private val mutableResponse = MutableLiveData<Outcome>()
    val response: LiveData<Outcome> = mutableResponse

    private val mutableContentList = MutableLiveData<List<CekContent>>()
    val contentList: LiveData<List<CekContent>> = mutableContentList

    private val mutableContent = MutableLiveData<CekContent>()
    val content: LiveData<CekContent> = mutableContent

    /** The folder refreshForModule was last given; a load of another folder publishes nothing. */
    @Volatile
    private var requestedFolder: String? = null

    /** Reads the contents of [folder] in [language] locally and publishes them. */
    private suspend fun loadLocalContents(folder: String, language: String) {
        val contents = localRepository.fetchLocalizedContents(folder, language)
        if (folder == requestedFolder) publishContentList(contents)
    }

    /**
     * Fetches the contents from the server, publishes the response and, on
     * success, saves the parsed list to its file and publishes it.
     */
    private suspend fun fetchRemoteContents(folder: String, language: String) {
        val outcome = remoteRepository.fetchContents(folder, language)
        // Published before parsing, so observers see the outcome even when parsing or the file
        // write then throws.
        if (folder == requestedFolder) publishResponse(outcome)
        if (outcome is Outcome.Success) {
            val contents = parseContentList(outcome.body!!)
            // The file is written before the list is published; if the write throws, the
            // downloaded list is not shown.
            fileHelper.writeJson(fileHelper.buildFileName(folder, language), contents)
            if (folder == requestedFolder) publishContentList(contents)
        }
    }

    /**
     * Loads the contents of [module] in the device language, from local data
     * first and from the network if that fails.
     */
    fun refreshForModule(module: ContentModule) {
        // Locale.ENGLISH keeps lower-casing independent of the device locale; this must match
        // ModuleImageHelper.moduleFolderName so contents and images share one folder.
        val folder = module.name.lowercase(Locale.ENGLISH)
        val language = getDeviceLanguage()
        requestedFolder = folder
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Only an exception triggers the network fallback; an empty local list is
                // published as it is.
                loadLocalContents(folder, language)
            } catch (e: Exception) {
                // Local load failed: fall back to the network. A malformed download or a failed
                // write is posted as an error rather than left to escape the coroutine.
                try {
                    fetchRemoteContents(folder, language)
                } catch (e: Exception) {
                    if (folder == requestedFolder) publishResponse(Outcome.Error(e.message ?: e.javaClass.simpleName))
                }
            }
        }
    }

    /** Languages the contents are available in. */
    fun getSupportedLanguages(): List<String> = listOf(
        "ar", "az", "bho", "bn", "de", "dv", "el", "en", "es", "fa", "fil", "fr", "gu",
        "ha", "hi", "in", "it", "iw", "ja", "jv", "ka", "kk", "km", "kn", "ko", "mai",
        "ml", "mn", "mr", "ms", "my", "ne", "nl", "or", "pa", "pl", "ps", "pt", "ro",
        "ru", "sd", "si", "sr", "sw", "ta", "te", "th", "tl", "tr", "uk", "ur", "uz",
        "vi", "yo", "zh",
    )

    fun getDeviceLanguage(): String {
        // Matched exactly against Locale.language, so the list must use the codes it reports (such
        // as "in" and "iw"); anything else falls back to "en".
        val language = Locale.getDefault().language
        return if (language in getSupportedLanguages()) language else "en"
    }

    /**
     * postValue because callers run on Dispatchers.IO; several posts before the main thread runs
     * keep only the last.
     */
    fun publishContentList(contentList: List<CekContent>) {
        mutableContentList.postValue(contentList)
    }

    /** Sets the content shown on the detail screen. */
    fun publishContent(content: CekContent) {
        // Synchronous setValue, so this must be called on the main thread.
        mutableContent.value = content
    }

    fun publishResponse(response: Outcome) {
        mutableResponse.postValue(response)
    }

    /** Parses the JSON response into a list of contents. */
    fun parseContentList(body: ResponseBody): List<CekContent> {
        val jsonArray = body.byteStream().use { stream ->
            stream.bufferedReader().use { it.readText() }
        }
        // The anonymous TypeToken keeps the element type, so Gson builds CekContent objects rather
        // than generic maps.
        return Gson().fromJson(jsonArray, object : TypeToken<List<CekContent>>() {}.type)
    }

    companion object {
        /**
         * Builds the view model over the app's files, as the host activity's view-model factory
         * needs it.
         */
        fun create(context: Context): CekMainViewModel {
            val fileHelper = JsonFileWriter(context.applicationContext)
            return CekMainViewModel(LocalRepository(fileHelper), RemoteRepository(), fileHelper)
        }
    }
}
