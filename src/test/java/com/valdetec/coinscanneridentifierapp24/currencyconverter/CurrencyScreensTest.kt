package com.valdetec.coinscanneridentifierapp24.currencyconverter

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.ui.HandlerRegistry
import app.ui.ScheduledHandler
import bindings.ConverterBinding
import com.google.android.material.appbar.MaterialToolbar
import com.valdetec.coinscanneridentifierapp24.R
import com.valdetec.coinscanneridentifierapp24.activities.InjectableActivity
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.NumberFormat
import java.time.Duration
import viewmodel.CurrencyViewModel

/** Hosts one navigation graph under a toolbar on the app's Hilt activity base, as the main screen does. */
class HostActivity : InjectableActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_App)
        super.onCreate(savedInstanceState)
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        root.addView(MaterialToolbar(this).apply { id = R.id.toolbar })
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        root.addView(container, LinearLayout.LayoutParams(-1, -1))
        setContentView(root)
        val host = NavHostFragment.create(intent.getIntExtra("graph", 0))
        supportFragmentManager.beginTransaction().replace(container.id, host).setPrimaryNavigationFragment(host).commitNow()
        HandlerRegistry.handler = object : ScheduledHandler {
            override fun showAdThenRun(callback: () -> Unit) = callback()
            override fun launchPaywall(tag: String, runnable: Runnable?) { runnable?.run() }
        }
    }

    val navHost get() = supportFragmentManager.primaryNavigationFragment as NavHostFragment
    val current: Fragment get() = navHost.childFragmentManager.fragments.last()

    companion object {
        fun launch(graph: Int): HostActivity =
            Robolectric.buildActivity(HostActivity::class.java, Intent().putExtra("graph", graph)).setup().get()
    }
}

fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

@RunWith(RobolectricTestRunner::class)
class CurrencyScreensTest {
    private lateinit var server: RatesServer

    @Before
    fun startServer() {
        server = RatesServer.start(0)
        System.setProperty(ConverterApi.BASE_URL_PROPERTY, server.baseUrl())
        System.setProperty("flag.base_url", "http://127.0.0.1:9/")
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(ConverterApi.BASE_URL_PROPERTY)
    }

    /** The converter menu, then a tap on [row]: the converter screen for that menu type. */
    private fun openConverter(row: Int): Pair<HostActivity, CuConvertFragment> {
        val activity = HostActivity.launch(R.xml.currency_converter)
        idle()
        val menu = activity.current.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        menu.measure(0, 0); menu.layout(0, 0, 1080, 1920)
        menu.getChildAt(row).performClick()
        idle()
        return activity to activity.current as CuConvertFragment
    }

    private fun vm(activity: HostActivity) = ViewModelProvider(activity)[CurrencyViewModel::class.java]

    @Test
    fun menuTapSelectsTheTypeAndOpensTheConverter() {
        val (activity, fragment) = openConverter(1)
        assertEquals(HomeMenuItem.CRYPTO, vm(activity).selectedMenu)
        assertEquals("BTC", (fragment.binding as ConverterBinding).onlineChip.text.toString())
        assertEquals("ETH", (fragment.binding as ConverterBinding).footerText.text.toString())
    }

    @Test
    fun convertShowsTheRatesTableResultOrTheErrors() {
        val (activity, fragment) = openConverter(0)
        val b = fragment.binding as ConverterBinding
        b.confirmButton.performClick()
        assertEquals(activity.getString(R.string.enter_amount), ShadowToast.getTextOfLatestToast())

        b.input.setText("250")
        b.confirmButton.performClick()
        assertEquals(app.ui.ApiService.Outcome.Loading, vm(activity).outcome.value)
        val decor = activity.window.decorView as android.view.ViewGroup
        assertNotNull(decor.findViewWithText(activity.getString(R.string.cu_converting)))
        val end = System.currentTimeMillis() + 10_000
        while (vm(activity).outcome.value is app.ui.ApiService.Outcome.Loading && System.currentTimeMillis() < end) {
            idle(); Thread.sleep(10)
        }
        idle()
        assertEquals("250.0 USD", b.titleText.text.toString())
        assertEquals(NumberFormat.getInstance().format(RatesServer.convert(250.0, "USD", "EUR")) + " EUR", b.summaryText.text.toString())
        assertEquals(View.VISIBLE, b.headerPanel.visibility)
        assertEquals(null, decor.findViewWithText(activity.getString(R.string.cu_converting)))

        server.stop()
        b.confirmButton.performClick()
        while (vm(activity).outcome.value is app.ui.ApiService.Outcome.Loading && System.currentTimeMillis() < end) {
            idle(); Thread.sleep(10)
        }
        idle()
        assertEquals(activity.getString(R.string.conversion_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun swapExchangesSourceAndTarget() {
        val (activity, fragment) = openConverter(0)
        val b = fragment.binding as ConverterBinding
        idle(600)
        // The swap button takes its tap through a touch listener (press, release).
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            b.clearButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
        }
        idle(600)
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
        dialog.binding.searchView.setQuery("yen", false)
        idle()
        assertEquals(1, list.adapter!!.itemCount)
        dialog.binding.searchView.setQuery("gb", false)
        idle()
        assertEquals(1, list.adapter!!.itemCount)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()
        idle()
        assertEquals("GBP", vm(activity).sourceCurrency.value!!.code)
        assertEquals("GBP", (fragment.binding as ConverterBinding).onlineChip.text.toString())
    }

    @Test
    fun worldListFiltersAsTypedAndATapShowsTheCurrencyCard() {
        val activity = HostActivity.launch(R.xml.world_currencies)
        idle()
        val b = (activity.current as WcHomeFragment).binding
        assertEquals(WcCurrencyRepository.getCurrencies(activity).size, b.recyclerView.adapter!!.itemCount)
        b.searchView.setQuery("swe", false)
        idle()
        assertEquals(1, b.recyclerView.adapter!!.itemCount)
        b.recyclerView.measure(0, 0); b.recyclerView.layout(0, 0, 1080, 1920)
        b.recyclerView.getChildAt(0).performClick()
        idle()
        assertEquals(View.VISIBLE, (b.countryFlagImageV.parent.parent as View).visibility)
        val card = b.countryFlagImageV.parent.parent as View
        assertNotNull(card.findViewWithText<TextView>("Swedish Krona"))
        assertNotNull(card.findViewWithText<TextView>("Sweden"))
    }
}

private fun <T : View> View.findViewWithText(text: String): T? {
    val found = ArrayList<View>()
    findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
    @Suppress("UNCHECKED_CAST")
    return found.firstOrNull() as T?
}
