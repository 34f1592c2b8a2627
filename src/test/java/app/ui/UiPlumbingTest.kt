package app.ui

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.PictureDrawable
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.IconLabelItem
import app.model.IconTextItem
import app.ui.binding.GuidelineBinding
import app.ui.binding.IconTextBinding
import app.ui.binding.VisibilityBinding
import app.ui.helpers.StatusBarUtils
import app.ui.helpers.setTrackedScaleClickListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.valdetec.coinscanneridentifierapp24.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import resources.BR
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UiPlumbingTest {

    /** Hosts activity_main. The graph's screens are blank fragments here: only the plumbing runs. */
    class Host : AppCompatActivity() {
        lateinit var binding: VisibilityBinding

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.Theme_App)
            supportFragmentManager.fragmentFactory = object : FragmentFactory() {
                override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                    if (className.startsWith("com.valdetec")) Fragment() else super.instantiate(classLoader, className)
            }
            super.onCreate(savedInstanceState)
            binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        }
    }

    class MenuFragment : BindingFragment<GuidelineBinding>(R.layout.item_home_menu) {
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // One BR id serves both menu bindings.
            binding.setVariable(BR.item, Tile(R.string.ui_settings, null))
        }
    }

    private data class Row(override val titleRes: Int, override val iconRes: Int) : IconTextItem

    private data class Tile(override val titleRes: Int, override val iconRes: Int?) : IconLabelItem

    private fun host() = Robolectric.buildActivity(Host::class.java).setup().get()

    @Test
    fun mainChromeShowsHomeButtonsAndNavigatesWithTheHelpers() {
        val activity = host()
        val binding = activity.binding
        binding.visible = true
        binding.executePendingBindings()
        assertEquals(View.VISIBLE, binding.button.visibility)
        assertEquals(View.VISIBLE, binding.container.visibility)
        binding.setVariable(BR.visible, false)
        binding.executePendingBindings()
        assertEquals(View.GONE, binding.button.visibility)
        assertEquals(View.GONE, binding.container.visibility)

        val navHost = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        val controller = navHost.navController
        assertEquals(R.id.homeFragment, controller.currentDestination!!.id)
        val home = navHost.childFragmentManager.primaryNavigationFragment!!

        navigateTo(home, R.id.settingsFragment, R.id.homeFragment)
        // A second result no longer finds the start screen and goes nowhere.
        navigateTo(home, R.id.homeFragment, R.id.homeFragment)
        assertEquals(R.id.settingsFragment, controller.currentDestination!!.id)
        controller.navigateTo(R.id.homeFragment)
        assertEquals(R.id.homeFragment, controller.currentDestination!!.id)

        activity.setToolbarBackground(android.R.color.white)
        assertEquals(activity.getColor(android.R.color.white), (activity.findToolbar().background as ColorDrawable).color)
        assertEquals("null", activity.getStringByName("no_such_string"))
        assertEquals(activity.getString(R.string.default_string), activity.getDefaultString())
    }

    @Test
    fun boundListBindsRowsAndHandsClicksOn() {
        val activity = host()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        val rows = listOf(Row(R.string.ui_settings, R.drawable.flag_placeholder), Row(R.string.app_name, R.drawable.flag_placeholder))
        val clicks = mutableListOf<Pair<Row, Int>>()
        val adapter = list.createBoundAdapter<Row, IconTextBinding>(
            R.layout.item_settings,
            bind = { binding, row, _ -> binding.item = row },
            initialItems = rows,
            onItemClick = { _, row, position -> clicks.add(row to position) },
        )
        adapter.submitItems(rows.reversed())
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        shadowOf(Looper.getMainLooper()).idle()

        val first = list.findViewHolderForAdapterPosition(0)!! as BindingAdapter.BindingViewHolder<*>
        first.binding.executePendingBindings()
        assertEquals("Coin Scanner", (first.binding as IconTextBinding).label.text.toString())
        first.itemView.performClick()
        assertEquals(listOf(rows[1] to 0), clicks)
    }

    @Test
    fun menuRowAndFragmentInflateThroughTheMapper() {
        val activity = host()
        val fragment = MenuFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertSame(fragment.view, fragment.binding.root)
        assertSame(fragment.viewLifecycleOwner, fragment.binding.lifecycleOwner)
        fragment.binding.executePendingBindings()
        assertEquals("Settings", fragment.binding.label.text.toString())
        assertEquals(null, fragment.binding.icon.drawable)
    }

    @Test
    fun countryFlagComesFromTheFlagServerOrStaysAPlaceholder() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/de.svg") { exchange ->
            val svg = "<svg xmlns='http://www.w3.org/2000/svg' width='10' height='10'><circle cx='5' cy='5' r='5'/></svg>".toByteArray()
            exchange.sendResponseHeaders(200, svg.size.toLong())
            exchange.responseBody.use { it.write(svg) }
        }
        server.start()
        System.setProperty("flag.base_url", "http://127.0.0.1:${server.address.port}/")
        try {
            val activity = host()
            val found = ImageView(activity).apply { loadCountryFlag("de") }
            val missing = ImageView(activity).apply { loadCountryFlag("xx") }
            for (i in 0 until 50) {
                shadowOf(Looper.getMainLooper()).idle()
                if (found.drawable is PictureDrawable) break
                Thread.sleep(100)
            }
            assertTrue(found.drawable is PictureDrawable)
            assertTrue(missing.drawable is GradientDrawable)
        } finally {
            System.clearProperty("flag.base_url")
            server.stop(0)
        }
    }

    @Test
    fun handlerRegistryRoutesToItsHandlerAndDropsWithoutOne() {
        val calls = mutableListOf<String>()
        HandlerRegistry.handler = null
        HandlerRegistry.runWithHandler { calls.add("dropped") }

        HandlerRegistry.handler = object : ScheduledHandler {
            override fun showAdThenRun(callback: () -> Unit) {
                calls.add("ad")
                callback()
            }

            override fun launchPaywall(tag: String, runnable: Runnable?) {
                calls.add("paywall $tag")
            }
        }
        HandlerRegistry.execute { calls.add("block") }
        HandlerRegistry.postTagged("coin_identifier_no_credit", null)
        HandlerRegistry.handler = null

        assertEquals(listOf("ad", "block", "paywall coin_identifier_no_credit"), calls)
    }

    @Test
    fun trackedScaleClickLogsThenRunsOncePerHalfSecond() {
        val activity = host()
        val view = TextView(activity).apply { layout(0, 0, 100, 100) }
        var clicks = 0
        view.setTrackedScaleClickListener("home_see_all") { clicks++ }
        FirebaseAnalytics.events.clear()
        fun tap(upX: Float) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, upX, 10f, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, upX, 10f, 0))
        }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tap(10f)
        tap(10f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        tap(500f)
        assertEquals(1, clicks)
        tap(10f)

        assertEquals(2, clicks)
        assertEquals(listOf("home_see_all", "home_see_all"), FirebaseAnalytics.events.map { it.name })
    }

    @Test
    fun splashBarsGoImmersiveAndBackIsLogged() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        StatusBarUtils.enableImmersiveMode(activity)
        val flags = window.decorView.systemUiVisibility
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, flags and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, flags and View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        assertEquals(0, window.attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        StatusBarUtils.setStatusBarColor(activity, android.R.color.white, true)
        assertEquals(activity.getColor(android.R.color.white), window.statusBarColor)

        FirebaseAnalytics.events.clear()
        StatusBarUtils.addBackPressedLogger(activity, activity, "splash_back_click", null)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(FirebaseAnalytics.events.any { it.name == "splash_back_click" })
    }
}
