/*
 * Checks that JsonHelper reads the currency catalogue from the app's assets with display names,
 * country codes and types. Robolectric makes the assets and string resources available.
 */
package com.valdetec.coinscanneridentifierapp24.currencyconverter

import android.app.Application
import com.valdetec.coinscanneridentifierapp24.currencyconverter.data.util.JsonHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CurrencyConverterTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Test
    fun catalogueComesFromAssetsWithNamesFromStrings() {
        // getValue throws when a code is absent, so a missing USD, JPY or BTC fails the test
        // before any comparison.
        val currencies = JsonHelper(app).getAllCurrenciesInAssets()
        assertEquals("US Dollar", currencies.getValue("USD").name)
        assertEquals(listOf("JP"), currencies.getValue("JPY").countries)
        assertEquals("crypto", currencies.getValue("BTC").type)
    }
}
