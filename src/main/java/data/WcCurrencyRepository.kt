/*
 * Loads the world currencies list from a bundled asset.
 */
package data

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valdetec.coinscanneridentifierapp24.worldcurrencies.model.WcCurrency

/**
 * The world currencies list, read from assets/world_currencies.json on each call.
 */
object WcCurrencyRepository {
    fun getCurrencies(context: Context): List<WcCurrency> {
        // Reads the whole file into one string, and use closes the reader. A missing asset throws
        // IOException.
        val json = context.assets.open("world_currencies.json").bufferedReader().use { it.readText() }
        // The TypeToken keeps the element type, so Gson builds WcCurrency objects rather than
        // maps.
        return Gson().fromJson(json, object : TypeToken<List<WcCurrency>>() {}.type)
    }
}
