package com.valdetec.coinscanneridentifierapp24.coinidentifier

import android.app.Activity
import android.Manifest
import android.content.pm.PackageManager
import com.valdetec.coinscanneridentifierapp24.object_detection.LiveObjectDetectionActivity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import app.ads.config.RemoteConfigDefaults
import app.api.ApiHost
import app.prefs.SharedPrefManager
import app.purchase.AdsSettings
import app.remoteconfig.RemoteConfig
import app.ui.HandlerRegistry
import app.ui.ScheduledHandler
import com.valdetec.coinscanneridentifierapp24.R
import com.valdetec.coinscanneridentifierapp24.activities.InjectableActivity
import com.valdetec.coinscanneridentifierapp24.coinidentifier.view.analyze.AnalyzeFragment
import com.valdetec.coinscanneridentifierapp24.coinidentifier.view.history.HistroyFragment
import com.valdetec.coinscanneridentifierapp24.coinidentifier.view.home.HomeFragmentCi
import com.valdetec.coinscanneridentifierapp24.coinidentifier.view.result.ResultFragment
import com.valdetec.coinscanneridentifierapp24.valdetec.CcSaveFragment
import di.TestApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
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
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the screens decode the photo file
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
            // Screen time passes too, so lists lay out their rows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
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

    private fun <T : View> view(id: Int): T = current()!!.requireView().findViewById(id)

    private fun rows(): RecyclerView = view(R.id.recycler_view)

    private fun pickPhoto() {
        (current() as HomeFragmentCi).pickFromGallery()
        shadowOf(Looper.getMainLooper()).idle()
        val pick = shadowOf(host).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo()))
    }

    @Test
    fun identifiedCoinIsShownAddedToCollectionAndKeptInHistory() {
        // The remote defaults as MyApplication sets them: three free scans.
        RemoteConfig.Builder(RemoteConfigDefaults.getDefaults()).build()
        pickPhoto()
        waitFor { current() is ResultFragment && rows().childCount > 0 }
        assertEquals(1, server.requests)
        val name = view<TextView>(R.id.tv_coin_name).text.toString()
        // The first category's rows: country and face value first.
        assertEquals("General", rows().getChildAt(0).findViewById<TextView>(R.id.tv_title).text.toString())

        view<View>(R.id.btn_add_to_collection).performClick()
        waitFor { current() is CcSaveFragment }
        assertEquals("Unknown", view<TextView>(R.id.country_field).text.toString())
        view<View>(R.id.save_button).performClick()
        waitFor { current() is ResultFragment && view<View>(R.id.tv_in_collection).visibility == View.VISIBLE }

        view<View>(R.id.btn_close).performClick()
        waitFor { current() is HomeFragmentCi }
        view<View>(R.id.btn_history).performClick()
        waitFor { current() is HistroyFragment && rows().childCount == 1 }
        assertEquals(name, rows().getChildAt(0).findViewById<TextView>(R.id.tv_coin_name).text.toString())

        // Opened again from history: the same coin, still flagged as in the collection.
        rows().getChildAt(0).performClick()
        waitFor { current() is ResultFragment && view<View>(R.id.tv_in_collection).visibility == View.VISIBLE }
        assertEquals(name, view<TextView>(R.id.tv_coin_name).text.toString())

        host.onBackPressedDispatcher.onBackPressed()
        waitFor { current() is HistroyFragment && rows().childCount == 1 }
        rows().getChildAt(0).findViewById<View>(R.id.item_view).performClick()
        waitFor { rows().childCount == 0 }
    }

    @Test
    fun cameraAsksForItsPermissionThenItsPhotoReachesTheAnalyzeScreen() {
        (current() as HomeFragmentCi).takePhoto()
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(host).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        shadowOf(host.application).grantPermissions(Manifest.permission.CAMERA)
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
        val camera = shadowOf(host).nextStartedActivityForResult
        // The camera screen takes a preview and hands it back as a file.
        val screen = Robolectric.buildActivity(LiveObjectDetectionActivity::class.java, camera.intent).setup().get()
        val capture = shadowOf(screen).nextStartedActivityForResult
        val preview = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, Intent().putExtra("data", preview))
        assertTrue(screen.isFinishing)
        shadowOf(host).receiveResult(camera.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        waitFor { current() is AnalyzeFragment }
    }

    @Test
    fun galleryPhotoReachesInjectedAnalyzeScreenAndNoCreditOpensPaywall() {
        // Three scans used: out of credit under the default limit (3) or none loaded (0).
        repeat(3) { SharedPrefManager(host).consumeCredit() }
        // What the tips dialog's continue button runs for the gallery source.
        pickPhoto()

        waitFor { current() is AnalyzeFragment }
        // The Hilt fragment base injected the analyze screen's preferences.
        assertEquals(3, (current() as AnalyzeFragment).sharedPrefManager.getQueryCount())
        // Out of credit: the paywall placement after three seconds, and nothing is uploaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(listOf("coin_identifier_no_credit"), host.paywalls)
        assertEquals(0, server.requests)
    }
}
