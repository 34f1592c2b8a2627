/*
 * Drives the converter and world-currencies screens inside MainActivity against a local rates
 * server. Before each test a fresh RatesServer starts, and ConverterApi's base URL points at it.
 * Flag-image requests go to a port nothing serves, and After restores both properties. Tests open
 * the converter through its menu, then read the fragment's binding and the CurrencyViewModel held
 * by the activity. The looper is idled after each interaction so that posted work, and any
 * interstitial, can run.
 */
package com.valdetec.coinscanneridentifierapp24.currencyconverter

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import bindings.ConverterBinding
import app.ui.ApiService.Outcome
import com.valdetec.coinscanneridentifierapp24.R
import com.valdetec.coinscanneridentifierapp24.activities.MainActivity
import com.valdetec.coinscanneridentifierapp24.current
import com.valdetec.coinscanneridentifierapp24.idle
import com.valdetec.coinscanneridentifierapp24.openMain
import com.valdetec.coinscanneridentifierapp24.currencyconverter.data.remote.ConverterApi
import com.valdetec.coinscanneridentifierapp24.currencyconverter.view.CuConvertFragment
import com.valdetec.coinscanneridentifierapp24.currencyconverter.view.CuCurrencySelectDialog
import com.valdetec.coinscanneridentifierapp24.worldcurrencies.view.WcHomeFragment
import data.WcCurrencyRepository
import currencyapi.RatesServer
import home.HomeMenuItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.text.NumberFormat
import viewmodel.CurrencyViewModel

@RunWith(RobolectricTestRunner::class)
class CurrencyScreensTest {
    private lateinit var server: RatesServer
    /**
     * This is the value before the test, kept so stopServer can put it back, or clear it when
     * there was none.
     */
    private val flags = System.getProperty("flag.base_url")

    @Before
    fun startServer() {
        // Port 0 lets the server take any free port, and baseUrl then reports that port.
        server = RatesServer.start(0)
        System.setProperty(ConverterApi.BASE_URL_PROPERTY, server.baseUrl())
        // Flag loads go to a loopback port this test doesn't serve, so they stay off the network.
        System.setProperty("flag.base_url", "http://127.0.0.1:9/")
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(ConverterApi.BASE_URL_PROPERTY)
        if (flags == null) System.clearProperty("flag.base_url") else System.setProperty("flag.base_url", flags)
    }

    /** The converter menu, then a tap on [row]: the converter screen for that menu type. */
    private fun openConverter(row: Int): Pair<MainActivity, CuConvertFragment> {
        // The menu row picks the converter type: row 1 selects HomeMenuItem.CRYPTO (BTC to ETH)
        // and row 0 the USD to EUR pair the other tests expect.
        val activity = openMain(R.id.currency_converter).get()
        val menu = activity.current.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        menu.getChildAt(row).performClick()
        idle(500) // an interstitial first, if one is due
        // The cast throws if the tap did not reach the converter screen within the 500 ms wait.
        return activity to activity.current as CuConvertFragment
    }

    /**
     * This returns the CurrencyViewModel in the activity's ViewModelStore. The assertions rely on
     * the fragment sharing that same instance.
     */
    private fun vm(activity: MainActivity) = ViewModelProvider(activity)[CurrencyViewModel::class.java]

    @Test
    fun menuTapSelectsTheTypeAndOpensTheConverter() {
        val (activity, fragment) = openConverter(1)
        assertEquals(HomeMenuItem.CRYPTO, vm(activity).selectedMenu)
        // onlineChip shows the source currency code and footerText the target code.
        assertEquals("BTC", (fragment.binding as ConverterBinding).onlineChip.text.toString())
        assertEquals("ETH", (fragment.binding as ConverterBinding).footerText.text.toString())
    }

    @Test
    fun convertShowsTheRatesTableResultOrTheErrors() {
        val (activity, fragment) = openConverter(0)
        val b = fragment.binding as ConverterBinding
        val vm = vm(activity)
        /** A tap on convert; an interstitial first, if one is due, then the conversion until its outcome. */
        fun convert() {
            b.confirmButton.performClick()
            idle(500)
            val end = System.currentTimeMillis() + 10_000
            // The loop waits only while the outcome is Loading, for up to ten seconds. An outcome
            // that never enters Loading, such as the empty-amount check, ends the wait at once.
            while (vm.outcome.value is Outcome.Loading && System.currentTimeMillis() < end) { idle(); Thread.sleep(10) }
            idle()
        }
        convert()
        // With no amount typed, convert shows the enter-amount toast instead of a result.
        assertEquals(activity.getString(R.string.enter_amount), ShadowToast.getTextOfLatestToast())

        val decor = activity.window.decorView as android.view.ViewGroup
        val converting = activity.getString(R.string.cu_converting)
        var shownWhileLoading = false
        // The observer is never removed, so it sees every later outcome. On each Loading it
        // records whether the "converting" text is in the window at that moment.
        vm.outcome.observeForever { if (it is Outcome.Loading) shownWhileLoading = decor.findViewWithText<View>(converting) != null }
        b.input.setText("250")
        convert()
        assertTrue(shownWhileLoading)
        assertEquals("250.0 USD", b.titleText.text.toString())
        // The expected text uses the server's own rate and the default-locale NumberFormat, so it
        // matches the screen's grouping and decimals.
        assertEquals(NumberFormat.getInstance().format(RatesServer.convert(250.0, "USD", "EUR")) + " EUR", b.summaryText.text.toString())
        assertEquals(View.VISIBLE, b.headerPanel.visibility)
        // After the result arrives, the converting text is no longer anywhere in the window.
        assertEquals(null, decor.findViewWithText<View>(converting))

        // With the server stopped, the same request fails, and convert ends on the
        // conversion_failed toast.
        server.stop()
        convert()
        assertEquals(activity.getString(R.string.conversion_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun swapExchangesSourceAndTarget() {
        val (activity, fragment) = openConverter(0)
        val b = fragment.binding as ConverterBinding
        idle(600)
        // The swap button takes its tap through a touch listener (press, release).
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Both events use downTime 0 at (1, 1) inside the button. A DOWN followed by an UP is
            // what its touch listener treats as a tap.
            b.clearButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
        }
        idle(600)
        // The swap moves EUR to the source, and the chip and footer change places with it.
        assertEquals("EUR", vm(activity).sourceCurrency.value!!.code)
        assertEquals("EUR", b.onlineChip.text.toString())
        assertEquals("USD", b.footerText.text.toString())
    }

    @Test
    fun pickerSearchesByNameOrCodeAndSetsTheTappedCurrency() {
        val (activity, fragment) = openConverter(0)
        (fragment.binding as ConverterBinding).topPanel.performClick()
        idle()
        val dialog = activity.current as CuCurrencySelectDialog
        val list = dialog.binding.recyclerView
        // First a name fragment and then a code fragment each narrow the list to exactly one row.
        // The row tapped last becomes the source currency.
        dialog.binding.searchView.setQuery("yen", false)
        idle()
        assertEquals(1, list.adapter!!.itemCount)
        dialog.binding.searchView.setQuery("gb", false)
        idle()
        assertEquals(1, list.adapter!!.itemCount)
        list.getChildAt(0).performClick()
        idle()
        assertEquals("GBP", vm(activity).sourceCurrency.value!!.code)
        assertEquals("GBP", (fragment.binding as ConverterBinding).onlineChip.text.toString())
    }

    @Test
    fun worldListFiltersAsTypedAndATapShowsTheCurrencyCard() {
        val activity = openMain(R.id.world_currencies).get()
        val b = (activity.current as WcHomeFragment).binding
        // Unfiltered, the list shows every currency from the repository.
        assertEquals(WcCurrencyRepository.getCurrencies(activity).size, b.recyclerView.adapter!!.itemCount)
        b.searchView.setQuery("swe", false)
        idle()
        assertEquals(1, b.recyclerView.adapter!!.itemCount)
        b.recyclerView.getChildAt(0).performClick()
        idle()
        // The currency card is the flag image's grandparent, so it is found through the parent
        // chain and not by an id.
        assertEquals(View.VISIBLE, (b.countryFlagImageV.parent.parent as View).visibility)
        val card = b.countryFlagImageV.parent.parent as View
        assertNotNull(card.findViewWithText<TextView>("Swedish Krona"))
        assertNotNull(card.findViewWithText<TextView>("Sweden"))
    }
}

/**
 * Collects the views under this one whose text matches `text` under FIND_VIEWS_WITH_TEXT, and
 * returns the first match or null. The unchecked cast means a wrong T fails only where the result
 * is used.
 */
private fun <T : View> View.findViewWithText(text: String): T? {
    val found = ArrayList<View>()
    findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
    @Suppress("UNCHECKED_CAST")
    return found.firstOrNull() as T?
}
