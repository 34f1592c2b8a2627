package com.valdetec.coinscanneridentifierapp24.coinidentifier

import android.app.Activity
import android.Manifest
import com.valdetec.coinscanneridentifierapp24.object_detection.LiveObjectDetectionActivity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiHost
import app.prefs.SharedPrefManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.valdetec.coinscanneridentifierapp24.R
import com.valdetec.coinscanneridentifierapp24.coinidentifier.view.analyze.AnalyzeFragment
import com.valdetec.coinscanneridentifierapp24.coinidentifier.view.history.HistroyFragment
import com.valdetec.coinscanneridentifierapp24.coinidentifier.view.home.HomeFragmentCi
import com.valdetec.coinscanneridentifierapp24.coinidentifier.view.result.ResultFragment
import com.valdetec.coinscanneridentifierapp24.current
import com.valdetec.coinscanneridentifierapp24.idle
import com.valdetec.coinscanneridentifierapp24.openMain
import com.valdetec.coinscanneridentifierapp24.tap
import com.valdetec.coinscanneridentifierapp24.valdetec.CcSaveFragment
import menu.MenuId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.IdentifierServer
import java.io.File

/** The coin identifier as the launcher notification opens it in MainActivity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the screens decode the photo file
class IdentifierFlowTest {
    private val server = IdentifierServer().also { System.setProperty(ApiHost.BASE_URL_PROPERTY, it.url()) }
    private val main = openMain(MenuId.COIN_IDENTIFIER.id).get()

    @After
    fun stop() = server.stop()

    private fun waitFor(ok: () -> Boolean) {
        repeat(300) {
            // Screen time passes too, so lists lay out their rows.
            idle(20)
            if (ok()) return
            Thread.sleep(20)
        }
        throw AssertionError("never reached; now on ${main.current}")
    }

    private fun <T : View> view(id: Int): T = main.current.requireView().findViewById(id)

    private fun rows(): RecyclerView = view(R.id.recycler_view)

    /** The home's [button], then the tips dialog's continue, as a user chooses where the photo comes from. */
    private fun chooseSource(button: Int) {
        view<View>(button).performClick()
        idle(500) // an interstitial first, if one is due
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_continue))
    }

    /** Answers the picker or camera the app opened with [answer]. */
    private fun answer(answer: Intent) {
        val pick = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, answer)
    }

    private fun galleryPhoto() {
        chooseSource(R.id.btn_gallery)
        val file = File(main.cacheDir, "coin.png")
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.YELLOW) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        answer(Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun identifiedCoinIsShownAddedToCollectionAndKeptInHistory() {
        galleryPhoto()
        waitFor { main.current is ResultFragment && rows().childCount > 0 }
        assertEquals(1, server.requests)
        val name = view<TextView>(R.id.tv_coin_name).text.toString()
        // The first category's rows: country and face value first.
        assertEquals("General", rows().getChildAt(0).findViewById<TextView>(R.id.tv_title).text.toString())

        view<View>(R.id.btn_add_to_collection).performClick()
        waitFor { main.current is CcSaveFragment }
        assertEquals("Unknown", view<TextView>(R.id.country_field).text.toString())
        view<View>(R.id.save_button).performClick()
        waitFor { main.current is ResultFragment && view<View>(R.id.tv_in_collection).visibility == View.VISIBLE }

        view<View>(R.id.btn_close).performClick()
        waitFor { main.current is HomeFragmentCi }
        view<View>(R.id.btn_history).performClick()
        waitFor { main.current is HistroyFragment && rows().childCount == 1 }
        assertEquals(name, rows().getChildAt(0).findViewById<TextView>(R.id.tv_coin_name).text.toString())

        // Opened again from history: the same coin, still flagged as in the collection.
        rows().getChildAt(0).performClick()
        waitFor { main.current is ResultFragment && view<View>(R.id.tv_in_collection).visibility == View.VISIBLE }
        assertEquals(name, view<TextView>(R.id.tv_coin_name).text.toString())

        main.onBackPressedDispatcher.onBackPressed()
        waitFor { main.current is HistroyFragment && rows().childCount == 1 }
        rows().getChildAt(0).findViewById<View>(R.id.item_view).performClick()
        waitFor { rows().childCount == 0 }
    }

    @Test
    fun cameraAsksForItsPermissionThenItsPhotoReachesTheAnalyzeScreen() {
        chooseSource(R.id.btn_camera)
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // The system's dialog answered "Allow".
        shadowOf(main.application).grantPermissions(*asked.requestedPermissions)
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(1))
        idle()
        val camera = shadowOf(main).nextStartedActivityForResult
        // The camera screen takes a preview and hands it back as a file.
        val screen = Robolectric.buildActivity(LiveObjectDetectionActivity::class.java, camera.intent).setup().get()
        val capture = shadowOf(screen).nextStartedActivityForResult
        val preview = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, Intent().putExtra("data", preview))
        assertTrue(screen.isFinishing)
        shadowOf(main).receiveResult(camera.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        waitFor { main.current is AnalyzeFragment }
    }

    @Test
    fun galleryPhotoReachesInjectedAnalyzeScreenAndNoCreditOpensPaywall() {
        // Three scans used: out of credit under the default limit (3).
        repeat(3) { SharedPrefManager(main).consumeCredit() }
        galleryPhoto()

        waitFor { main.current is AnalyzeFragment }
        // The Hilt fragment base injected the analyze screen's preferences.
        assertEquals(3, (main.current as AnalyzeFragment).sharedPrefManager.getQueryCount())
        // Out of credit: the paywall placement after three seconds, and nothing is uploaded.
        idle(4000)
        assertEquals("paywall_seen_by_coin_identifier_no_credi", FirebaseAnalytics.events.last().name) // cut to 40 characters
        assertEquals(0, server.requests)
    }
}
