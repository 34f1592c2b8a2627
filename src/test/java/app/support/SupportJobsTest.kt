/*
 * Covers several small helpers: analytics names are cut to 40 characters and only positive ad
 * impressions are sent, and a camera permission denial reaches the caller's callback. It also
 * checks that blur and banner views are added over the window's decor view and removed again, and
 * that background work runs between two main-thread steps.
 */
package app.support

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import app.ui.WindowBlurHelper
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SupportJobsTest {
    /**
     * A getter, so each use asks Robolectric for the current test's application.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun analyticsCutsNamesTo40AndSendsOnlyPositiveImpressions() {
        FirebaseAnalytics.events.clear()
        // A 45-character name goes in and is logged with 40 characters.
        AnalyticsHelper.logEvent(context, "a".repeat(45))
        AnalyticsHelper.logAdImpression(context, 0.0)
        AnalyticsHelper.logAdImpression(context, 1.5)

        // The 0.0 impression logged nothing; the 1.5 one logged ad_impression with value 1.5.
        assertEquals(listOf("a".repeat(40), "ad_impression"), FirebaseAnalytics.events.map { it.name })
        assertEquals(1.5, FirebaseAnalytics.events[1].params.getDouble("value"), 0.0)
    }

    @Test
    fun permissionDenialReachesTheCaller() {
        val results = mutableListOf<Boolean>()
        val callback = object : PermissionUtils.PermissionCallback {
            override fun onResult(granted: Boolean) {
                results.add(granted)
            }
        }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        PermissionUtils.requestCameraPermission(activity, callback)
        // Robolectric records the request, and the test answers it with the recorded code and a
        // denial, as the platform would.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(listOf(false), results)
    }

    @Test
    fun blurIsLaidOverTheWindowAndClearedAgain() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().visible().get()
        val decor = activity.window.decorView as ViewGroup
        shadowOf(Looper.getMainLooper()).idle()
        // Counting after the first idle keeps views the activity adds on start out of the
        // comparison.
        val before = decor.childCount

        WindowBlurHelper.applyActivityBlur(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before + 1, decor.childCount)

        WindowBlurHelper.clearActivityBlur(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before, decor.childCount)

        ScreenBanner.show(activity, android.R.color.white)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before + 1, decor.childCount)
        // applyToActivity removes the banner straight away: the count is back before any looper
        // drain.
        ScreenBanner.applyToActivity(activity)
        assertEquals(before, decor.childCount)
    }

    @Test
    fun backgroundWorkRunsBetweenTwoMainThreadSteps() {
        val steps = mutableListOf<String>()
        val done = CountDownLatch(1)
        ThreadUtils.runOnBackground(
            preExecute = { steps.add("pre main=${Looper.myLooper() == Looper.getMainLooper()}") },
            runnableBackground = {
                steps.add("body main=${Looper.myLooper() == Looper.getMainLooper()}")
                done.countDown()
            },
            postExecute = { steps.add("post main=${Looper.myLooper() == Looper.getMainLooper()}") },
        )
        // The first idle runs preExecute. The latch then waits for the body, and the sleep gives
        // the background thread time to post postExecute, which the second idle runs on the main
        // thread.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(done.await(5, TimeUnit.SECONDS))
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("pre main=true", "body main=false", "post main=true"), steps)
    }
}
