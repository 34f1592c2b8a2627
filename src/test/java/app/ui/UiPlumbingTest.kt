package app.ui

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.PictureDrawable
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.helpers.setTrackedScaleClickListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.valdetec.coinscanneridentifierapp24.activities.MainActivity
import com.valdetec.coinscanneridentifierapp24.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UiPlumbingTest {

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
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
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
    fun trackedScaleClickLogsThenRunsOncePerHalfSecond() {
        val view = TextView(RuntimeEnvironment.getApplication()).apply { layout(0, 0, 100, 100) }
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
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val flags = splash.window.decorView.systemUiVisibility
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, flags and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, flags and View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        FirebaseAnalytics.events.clear()
        splash.onBackPressedDispatcher.onBackPressed()
        assertTrue(FirebaseAnalytics.events.any { it.name == "splash_back_click" })
    }
}
