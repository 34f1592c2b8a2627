package com.valdetec.coinscanneridentifierapp24.currencyconverter

import android.app.Application
import android.os.Looper
import app.ui.ApiService
import com.valdetec.coinscanneridentifierapp24.currencyconverter.data.model.ConvertResponse
import com.valdetec.coinscanneridentifierapp24.currencyconverter.data.remote.ConverterApi
import com.valdetec.coinscanneridentifierapp24.currencyconverter.data.util.JsonHelper
import currencyapi.RatesServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import requests.ConvertRequest
import viewmodel.CurrencyViewModel

@RunWith(RobolectricTestRunner::class)
class CurrencyConverterTest {
    private lateinit var server: RatesServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = RatesServer.start(0)
        System.setProperty(ConverterApi.BASE_URL_PROPERTY, server.baseUrl())
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(ConverterApi.BASE_URL_PROPERTY)
    }

    private fun awaitOutcome(vm: CurrencyViewModel): ApiService.Outcome? {
        val end = System.currentTimeMillis() + 10_000
        while (vm.outcome.value is ApiService.Outcome.Loading && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return vm.outcome.value
    }

    @Test
    fun catalogueComesFromAssetsWithNamesFromStrings() {
        val currencies = JsonHelper(app).getAllCurrenciesInAssets()
        assertEquals("US Dollar", currencies.getValue("USD").name)
        assertEquals(listOf("JP"), currencies.getValue("JPY").countries)
        assertEquals("crypto", currencies.getValue("BTC").type)
    }

    @Test
    fun conversionGoesThroughTheRatesServer() {
        val vm = CurrencyViewModel(app)
        vm.convert(ConvertRequest("250.0", "EUR", "JPY"))
        assertTrue(vm.outcome.value is ApiService.Outcome.Loading)
        val success = awaitOutcome(vm) as ApiService.Outcome.Success
        val value = (success.data as ConvertResponse).data.getValue("JPY").value
        assertEquals(RatesServer.convert(250.0, "EUR", "JPY"), value, 1e-9)
        assertEquals(250.0 * 151.6 / 0.92, value, 0.01)

        server.stop()
        vm.convert(ConvertRequest("1.0", "EUR", "JPY"))
        assertEquals(ApiService.Outcome.Error(app.getString(com.valdetec.coinscanneridentifierapp24.R.string.conversion_failed)), awaitOutcome(vm))
    }
}
