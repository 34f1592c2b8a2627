/*
 * Reads the content entries for one category and language from a JSON file in the app's internal
 * files directory and turns them into a list with Gson.
 */
package com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.data.repository

import com.valdetec.coinscanneridentifierapp24.currencyconverter.data.util.JsonFileWriter
import com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.data.model.CekContent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

class LocalRepository(private val fileHelper: JsonFileWriter) {

    suspend fun fetchLocalizedContents(category: String, language: String): List<CekContent> {
        val filename = fileHelper.buildFileName(category, language)
        // readText throws if the file is missing or unreadable, and nothing here catches it.
        val jsonString = File(fileHelper.context.filesDir, filename).readText()
        // The anonymous TypeToken subclass keeps the generic List<CekContent> type at runtime, so
        // Gson builds CekContent elements rather than generic maps.
        val listType = object : TypeToken<List<CekContent>>() {}.type
        return Gson().fromJson(jsonString, listType)
    }
}
