package app.support

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import app.ui.WindowBlurHelper
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun analyticsCutsNamesTo40AndSendsOnlyPositiveImpressions() {
        FirebaseAnalytics.events.clear()
        AnalyticsHelper.logEvent(context, "a".repeat(45))
        AnalyticsHelper.logAdImpression(context, 0.0)
        AnalyticsHelper.logAdImpression(context, 1.5)

        assertEquals(listOf("a".repeat(40), "ad_impression"), FirebaseAnalytics.events.map { it.name })
        assertEquals(1.5, FirebaseAnalytics.events[1].params.getDouble("value"), 0.0)
    }

    @Test
    fun preferencesKeepTypedStateAndFallBackWithoutContext() {
        val prefs = AppPreferences(context)
        prefs.setSubscriptionStatus(true)
        prefs.incrementAppEnterCounter()
        prefs.incrementAppEnterCounter()
        prefs.addCumulativeRevenue(0.25f)
        prefs.addCumulativeRevenue(0.5f)
        prefs.setCpmValueSent(1.5, true)

        val reread = AppPreferences(context)
        assertTrue(reread.isSubscribed())
        assertEquals(2, reread.getAppEnterCounter())
        assertEquals(0.75f, reread.getCumulativeRevenue(), 0f)
        assertTrue(reread.isCpmValueSent(1.5))
        assertFalse(reread.isCpmValueSent(2.0))
        assertEquals(3000L, reread.getS1ProgressTimeInMs(3000L))

        val none = AppPreferences(null)
        assertTrue(none.isFirstAppRunningForAdjust())
        assertEquals(3000L, none.getS1ProgressTimeInMs(3000L))
    }

    @Test
    fun drawablesAndGradientsComeFromResources() {
        assertNull(DrawableUtils.getDrawable(context, 0))
        assertTrue(DrawableUtils.getDrawable(context, app.R.drawable.flag_placeholder) != null)

        val gradient = DrawableUtils.createGradient(context, 8f, android.R.color.white)!!
        assertEquals(listOf(Color.WHITE, Color.WHITE), gradient.colors!!.toList())
        assertEquals(8f, gradient.cornerRadius, 0f)
    }

    @Test
    fun permissionGrantAndDenialBothReachTheCaller() {
        val results = mutableListOf<Boolean>()
        val callback = object : PermissionUtils.PermissionCallback {
            override fun onResult(granted: Boolean) {
                results.add(granted)
            }
        }

        for (answer in listOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED)) {
            // One request at a time per activity, as the platform allows.
            val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            PermissionUtils.requestCameraPermission(activity, callback)
            val request = shadowOf(activity).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(answer))
        }
        assertEquals(listOf(false, true), results)
    }

    @Test
    fun blurIsLaidOverTheWindowAndClearedAgain() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().visible().get()
        val decor = activity.window.decorView as ViewGroup
        shadowOf(Looper.getMainLooper()).idle()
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
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(done.await(5, TimeUnit.SECONDS))
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("pre main=true", "body main=false", "post main=true"), steps)
    }
}
