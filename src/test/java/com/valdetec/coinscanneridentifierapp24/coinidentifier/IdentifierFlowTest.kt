package com.valdetec.coinscanneridentifierapp24.coinidentifier

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import app.api.ApiHost
import app.prefs.SharedPrefManager
import app.purchase.AdsSettings
import app.ui.HandlerRegistry
import app.ui.ScheduledHandler
import com.valdetec.coinscanneridentifierapp24.R
import com.valdetec.coinscanneridentifierapp24.activities.InjectableActivity
import com.valdetec.coinscanneridentifierapp24.coinidentifier.view.analyze.AnalyzeFragment
import com.valdetec.coinscanneridentifierapp24.coinidentifier.view.home.HomeFragmentCi
import di.TestApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.IdentifierServer
import java.io.File
import java.time.Duration

/** A Hilt host like MainActivity: the identifier graph (or extra "graph"), ads run straight away, paywalls recorded. */
class IdentifierHost : InjectableActivity(), ScheduledHandler {
    val paywalls = mutableListOf<String>()
    lateinit var navHost: NavHostFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_App)
        super.onCreate(savedInstanceState)
        val container = FragmentContainerView(this).apply { id = View.generateViewId() }
        setContentView(container)
        navHost = NavHostFragment.create(intent.getIntExtra("graph", R.xml.coin_identifier))
        supportFragmentManager.beginTransaction().replace(container.id, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        HandlerRegistry.handler = this
    }

    override fun showAdThenRun(callback: () -> Unit) = callback()

    override fun launchPaywall(tag: String, runnable: Runnable?) {
        paywalls += tag
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class IdentifierFlowTest {
    // The subscription flag is process-wide: an unpaid user, whatever an earlier test left.
    init { AdsSettings.setSubscribed(false) }
    private val server = IdentifierServer().also { System.setProperty(ApiHost.BASE_URL_PROPERTY, it.url()) }
    private val host = Robolectric.buildActivity(IdentifierHost::class.java).setup().get()

    @After
    fun stop() = server.stop()

    private fun current(): Fragment? = host.navHost.childFragmentManager.primaryNavigationFragment

    private fun waitFor(ok: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ok()) return
            Thread.sleep(20)
        }
        throw AssertionError("never reached; now on ${current()}")
    }

    private fun photo(): Uri {
        val file = File(host.cacheDir, "coin.png")
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.YELLOW) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    @Test
    fun galleryPhotoReachesInjectedAnalyzeScreenAndNoCreditOpensPaywall() {
        val home = current() as HomeFragmentCi
        // Three scans used: out of credit under the default limit (3) or none loaded (0).
        repeat(3) { SharedPrefManager(host).consumeCredit() }
        // What the tips dialog's continue button runs for the gallery source.
        home.pickFromGallery()
        shadowOf(Looper.getMainLooper()).idle()
        val pick = shadowOf(host).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo()))

        waitFor { current() is AnalyzeFragment }
        // The Hilt fragment base injected the analyze screen's preferences.
        assertEquals(3, (current() as AnalyzeFragment).sharedPrefManager.getQueryCount())
        // Out of credit: the paywall placement after three seconds, and nothing is uploaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(listOf("coin_identifier_no_credit"), host.paywalls)
        assertEquals(0, server.requests)
    }
}
