/*
 * Tests Adjust revenue tracking driven by fetched remote-config tokens. It covers cumulative
 * revenue milestones, per-impression interstitial tokens, revenue reported per home visit, and an
 * initialize that reports the ad id, uses the production environment and sends a time-in-app event
 * once. Every test starts from the fetched values set in setUp. sent() only looks at Adjust events
 * tracked after that point, so events from earlier tests are left out.
 */
package app.adjust

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import app.ads.AdType
import app.ads.config.RemoteConfigDefaults
import app.remoteconfig.RemoteConfig
import app.remoteconfig.RemoteConfigHelper
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.AdRevenueLogger
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// A plain application: this piece is tested on its own, without the app's process setup.
@Config(application = android.app.Application::class)
class RevenueTrackerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private var sentBefore = 0

    @Before
    fun setUp() {
        // Builds the remote-config reader over the app's defaults first; the fetched values below
        // are then applied by initialize.
        RemoteConfig.Builder(RemoteConfigDefaults.getDefaults()).build()
        // The interstitial entry holds two tokens separated by whitespace, and the expected events
        // show them used in turn, i1 before i2.
        FirebaseRemoteConfig.getInstance().setFetchedValues(mapOf(
            "cum_revenue_in_cents_150" to "tok150", "cum_revenue_in_cents_300" to "tok300",
            "cum_revenue_inters_events" to "i1  i2", "home_first_id" to "home1", "user_at_home_id" to "home",
            "average_time_in_app" to "60000", "average_time_in_app_id" to "time"))
        RemoteConfigHelper.initialize(null, true)
        // Remembers how many events the shared Adjust list already holds, so sent() can drop them.
        sentBefore = Adjust.getTrackedEvents().size
    }

    private fun sent() = Adjust.getTrackedEvents().drop(sentBefore).map { it.eventToken to it.revenue }

    @Test
    fun impressionRevenueReachesEachMilestoneOnceAndTheNextIntersToken() {
        // Three impressions of 1.0 each. The first sends i1 with 1.0. After the second, the
        // running total of 2.0 (200 cents) passes 150, so tok150 goes out with 2.0, followed by i2
        // with 2.0. The third brings the total to 3.0, 300 cents, and sends tok300. No milestone
        // repeats.
        repeat(3) { AdRevenueLogger.log(app, 1.0) }
        assertEquals(listOf("i1" to 1.0, "tok150" to 2.0, "i2" to 2.0, "tok300" to 3.0), sent())
    }

    @Test
    fun homeVisitsSendTheFirstVisitOnceAndTheRevenueSinceTheLastVisit() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // The first visit sends home1 and home, both with the 0.5 earned so far. The second visit
        // sends only home, with the 0.25 earned since the first visit.
        RevenueTracker.onAdRevenue(app, 0.5, AdType.BANNER)
        RevenueTracker.reportHomeRevenue(activity)
        RevenueTracker.onAdRevenue(app, 0.25, AdType.BANNER)
        RevenueTracker.reportHomeRevenue(activity)
        assertEquals(listOf("home1" to 0.5, "home" to 0.5, "home" to 0.25), sent())
    }

    @Test
    fun initializeReportsTheAdIdAndSendsTheTimeInAppEventOnceAfterEnoughForegroundTime() {
        // Gives the manifest a Facebook app id entry; the last test sets the meta-data to null to
        // cover its absence.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData =
            Bundle().apply { putString("com.facebook.sdk.ApplicationId", "fb1") }
        var reported: Pair<Boolean, String?>? = null
        // The callback gets the enabled flag and the ad id, and the assertion right after shows it
        // has already run when initialize returns.
        RevenueTracker.initialize(app, com.valdetec.coinscanneridentifierapp24.R.string.tracking_key, null, null) { enabled, adid ->
            reported = enabled to adid
        }
        assertEquals(true to Adjust.getAdid(), reported)
        assertEquals(AdjustConfig.ENVIRONMENT_PRODUCTION, RevenueTracker.config!!.environment)

        // Foreground spans of 40 s and 30 s, each ended by a pause, then 90 s more with
        // average_time_in_app at 60000 ms. Across these resumes only one time event goes out, with
        // revenue 0.0.
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40))
        screen.pause()
        screen.resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        screen.pause().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90))
        assertEquals(listOf("time" to 0.0), sent())
    }

    @Test
    fun initializeWithoutManifestMetaDataStillStartsAndReportsTheAdId() {
        // With no meta-data at all, initialize must still start tracking and report the ad id.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData = null
        var reported: Pair<Boolean, String?>? = null
        RevenueTracker.initialize(app, com.valdetec.coinscanneridentifierapp24.R.string.tracking_key, null, null) { enabled, adid ->
            reported = enabled to adid
        }
        assertEquals(true to Adjust.getAdid(), reported)
    }
}
