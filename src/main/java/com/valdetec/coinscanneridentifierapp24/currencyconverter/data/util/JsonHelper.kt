/*
 * Reads the bundled assets/currencies.json, a JSON object that Gson parses into a map of Currency
 * values keyed by string. It then overwrites each currency's name with a localized string
 * resource, resolved again on every call.
 */
package com.valdetec.coinscanneridentifierapp24.currencyconverter.data.util

import android.content.Context
import com.valdetec.coinscanneridentifierapp24.currencyconverter.data.model.Currency
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Locale

class JsonHelper(
    private val context: Context,
) {
    private val currencyPrefix: String = "cu_"

    private fun getCurrencyName(
        context: Context,
        currency: Currency,
    ): String {
        val code =
            currency.code
        val cu =
            "$currencyPrefix${code.lowercase(Locale.ENGLISH)}"
        val id: Int =
            context.resources
                .getIdentifier(cu, "string", context.packageName)
        // getIdentifier returns 0 when no such string exists, and the name then becomes the
        // literal text "null".
        return if (id != 0) {
            context.getString(id)
        } else {
            "null"
        }
    }

    fun getAllCurrenciesInAssets(): Map<String, Currency> {
        val jsonString =
            context.assets
                .open("currencies.json")
                .bufferedReader()
                .use { it.readText() }

        val type =
            object : TypeToken<Map<String, Currency>>() {}.type

        val map =
            Gson().fromJson<Map<String, Currency>>(
                jsonString,
                type,
            )

        // The currencies are changed in place, so the returned map already carries the localized
        // names.
        map.values.forEach { item ->
            item.name = getCurrencyName(context, item)
        }

        return map
    }
}
