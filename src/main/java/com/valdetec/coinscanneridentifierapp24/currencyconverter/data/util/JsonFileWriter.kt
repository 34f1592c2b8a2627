/*
 * Serializes any object to JSON with Gson and writes it to a file in the app's internal files
 * directory, under a name built from a folder name and a language code.
 */
package com.valdetec.coinscanneridentifierapp24.currencyconverter.data.util

import android.content.Context
import com.google.gson.Gson
import java.io.File
import java.io.FileWriter
import java.io.PrintWriter

class JsonFileWriter(
    val context: Context,
) {
    /**
     * For example, "coins" and "en" give "coins_contents_en.json".
     */
    fun buildFileName(
        folderName: String,
        langCode: String,
    ): String = "${folderName}_contents_$langCode.json"

    fun writeJson(
        fileName: String,
        list: Any,
    ) {
        // Save to internal storage (private app file)
        val file =
            File(
                context.filesDir,
                fileName,
            )

        // FileWriter without append replaces any existing content, and use closes the writer. A
        // failure is only printed and is not rethrown, so the caller gets no signal.
        try {
            PrintWriter(FileWriter(file)).use { out ->
                out.write(
                    Gson().toJson(
                        list,
                    ),
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
