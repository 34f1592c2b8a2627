/*
 * Exercises small UI helpers under Robolectric, with each test driving real views and the main
 * looper by hand. The flag test serves an SVG from a local HttpServer, and the loader reaches it
 * through the flag.base_url system property. Other tests feed synthetic touch events to a click
 * helper, insert a row into a bound RecyclerView adapter, and fake an older SDK_INT by reflection
 * before setting bar colours. The last checks the splash screen's system UI flags and back
 * handling. FirebaseAnalytics.events is cleared before the steps under test, so only their events
 * are counted.
 */
package app.ui

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.PictureDrawable
import android.os.Build
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.IconTextBinding
import app.ui.helpers.enableEdgeToEdge
import app.ui.helpers.setNavigationBarColor
import app.ui.helpers.setStatusBarColor
import app.ui.helpers.setTrackedScaleClickListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.valdetec.coinscanneridentifierapp24.activities.MainActivity
import com.valdetec.coinscanneridentifierapp24.activities.SplashActivity
import menu.SettingsMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UiPlumbingTest {

    @Test
    fun countryFlagComesFromTheFlagServerOrStaysAPlaceholder() {
        // Port 0 lets the system pick a free port, which is read back from server.address when the
        // base URL is built.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Only /de.svg is served. Any other path, such as the one for xx, gets the server's 404,
        // so that flag cannot load.
        server.createContext("/de.svg") { exchange ->
            val svg = "<svg xmlns='http://www.w3.org/2000/svg' width='10' height='10'><circle cx='5' cy='5' r='5'/></svg>".toByteArray()
            exchange.sendResponseHeaders(200, svg.size.toLong())
            exchange.responseBody.use { it.write(svg) }
        }
        server.start()
        System.setProperty("flag.base_url", "http://127.0.0.1:${server.address.port}/")
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val found = ImageView(activity).apply { loadCountryFlag("de") }
            val missing = ImageView(activity).apply { loadCountryFlag("xx") }
            // The load finishes asynchronously. The loop alternates draining the main looper with
            // real 100 ms sleeps, for up to 50 rounds, and stops as soon as the picture drawable
            // arrives.
            for (i in 0 until 50) {
                shadowOf(Looper.getMainLooper()).idle()
                if (found.drawable is PictureDrawable) break
                Thread.sleep(100)
            }
            assertTrue(found.drawable is PictureDrawable)
            // The flag that failed to load keeps its placeholder, a GradientDrawable.
            assertTrue(missing.drawable is GradientDrawable)
        } finally {
            // Clearing the property and stopping the server in finally runs even when an assertion
            // fails, so later tests never see this base URL.
            System.clearProperty("flag.base_url")
            server.stop(0)
        }
    }

    @Test
    fun trackedScaleClickLogsThenRunsOncePerHalfSecond() {
        // Laying the view out at 100 x 100 gives it bounds, so a release at x 500 lies outside it.
        val view = TextView(RuntimeEnvironment.getApplication()).apply { layout(0, 0, 100, 100) }
        var clicks = 0
        view.setTrackedScaleClickListener("home_see_all") { clicks++ }
        FirebaseAnalytics.events.clear()
        // Each tap sends down, move and up with the same time stamps. Only the x of the move and
        // the up varies.
        fun tap(upX: Float) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, upX, 10f, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, upX, 10f, 0))
        }

        // Advancing the looper clock a second first keeps the first tap clear of any earlier
        // half-second window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tap(10f)
        // This tap follows the first at once, inside half a second, so it is dropped.
        tap(10f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // After 600 ms the window has passed, but this release lies outside the view, so it is no
        // click either and clicks stays at 1.
        tap(500f)
        assertEquals(1, clicks)
        // Now the tap is both past the window and inside the view, so it counts.
        tap(10f)

        assertEquals(2, clicks)
        // Each counted click logs one event under the given name.
        assertEquals(listOf("home_see_all", "home_see_all"), FirebaseAnalytics.events.map { it.name })
    }

    @Test
    fun aRowsClickReportsItsPlaceAfterARowIsInsertedAbove() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        var clicked = -1
        val adapter = list.createBoundAdapter<SettingsMenu, IconTextBinding>(
            com.valdetec.coinscanneridentifierapp24.R.layout.item_settings, { b, menu, _ -> b.setItem(menu) },
            listOf(SettingsMenu.RATE), onClick = { _, position, _ -> clicked = position }
        )
        shadowOf(Looper.getMainLooper()).idle()
        // The row's view is held from before the insert. Its click must then report the current
        // position, 1 once SHARE sits above it, not the 0 it was bound at.
        val rate = list.getChildAt(0)
        adapter.submitItems(listOf(SettingsMenu.SHARE, SettingsMenu.RATE))
        shadowOf(Looper.getMainLooper()).idle()
        rate.performClick()
        assertEquals(1, clicked)
    }

    @Test
    fun aToastForAFragmentThatHasLeftIsDropped() {
        // A freshly constructed Fragment was never attached to an activity, so no toast is shown
        // for it.
        showFragmentToast(Fragment(), "Permission not granted")
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun barColoursBelowApi30KeepTheEdgeToEdgeFlags() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is set to Q only around these calls and restored in finally, because later tests
        // read the same static field.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.Q)
        try {
            activity.enableEdgeToEdge()
            activity.setStatusBarColor(android.R.color.white, true)
            activity.setNavigationBarColor(android.R.color.white, false)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        val edgeToEdge = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // The light status bar flag is added beside the edge-to-edge pair. The navigation bar call
        // with false adds no flag of its own.
        assertEquals(edgeToEdge or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, activity.window.decorView.systemUiVisibility)
    }

    @Test
    fun splashBarsGoImmersiveAndBackIsLoggedThenLeaves() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val flags = splash.window.decorView.systemUiVisibility
        // Masking each flag checks that it is set without fixing the rest of the value.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, flags and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, flags and View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        FirebaseAnalytics.events.clear()
        // Back is sent through the dispatcher, where the activity's back callbacks are registered.
        splash.onBackPressedDispatcher.onBackPressed()
        assertTrue(FirebaseAnalytics.events.any { it.name == "splash_back_click" })
        assertTrue(splash.isFinishing)
    }
}
