package ads.interstitial

import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.ads.config.RemoteConfigDefaults
import app.purchase.AdsSettings
import app.remoteconfig.RemoteConfig
import app.remoteconfig.RemoteConfigHelper
import applovin.AppLovinAdapter
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InterstitialAdHelperTest {
    private lateinit var activity: Activity
    private val shownBefore get() = AppLovinAdapter.shownCount

    @Before
    fun setUp() {
        RemoteConfig.Builder(RemoteConfigDefaults.getDefaults()).build()
        setRemote(emptyMap())
        InterstitialAdHelper.AdCounter.reset()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() = AdsSettings.setSubscribed(false)

    private fun setRemote(values: Map<String, String>) {
        FirebaseRemoteConfig.getInstance().setFetchedValues(values)
        RemoteConfigHelper.initialize(null, true)
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** As MainActivity builds and calls it: returns (callbacks run, ads shown, revenues told). */
    private fun runGatedActions(calls: Int): Triple<Int, Int, Int> {
        var displayed = 0
        val helper = InterstitialBuilder(activity)
            .addAdapter(AppLovinAdapter("main_inters_enabled").withKeys("applovin_app_id", "applovin_inters_zone_id"))
            .setDisplayListener { _, _, _, _ -> displayed++ }
            .build()
            .setExtraKey("inters_main")
        idle()
        val start = shownBefore
        var callbacks = 0
        repeat(calls) {
            helper.setActivity(activity).setExtraKey("inters_main").showAds(Runnable { callbacks++ })
            idle()
        }
        return Triple(callbacks, AppLovinAdapter.shownCount - start, displayed)
    }

    @Test
    fun everyThirdGatedActionShowsAnAdAndEachCallbackRunsOnce() {
        assertEquals(Triple(7, 2, 2), runGatedActions(7))
    }

    @Test
    fun noAdWhenSubscribedOrExtraKeyOffOrOverTheTotalCap() {
        AdsSettings.setSubscribed(true)
        assertEquals(Triple(3, 0, 0), runGatedActions(3))
        AdsSettings.setSubscribed(false)

        setRemote(mapOf("inters_main" to "false"))
        assertEquals(Triple(3, 0, 0), runGatedActions(3))

        setRemote(mapOf("total_inters_count" to "1", "inters_frequency_key" to "1"))
        InterstitialAdHelper.AdCounter.reset()
        assertEquals(Triple(3, 1, 1), runGatedActions(3))
    }

    @Test
    fun splashInterstitialShowsThenOpensTheNextScreen() {
        var finished = 0
        val next = Intent(activity, Activity::class.java)
        val start = shownBefore
        InterstitialBuilder(activity)
            .addAdapter(AppLovinAdapter("tutorial_inters_enabled").withTimeout(30000))
            .setListener(object : InterstitialAdHelper.SimpleAdapterListener() {
                override fun onAdsFinished() {
                    finished++
                }
            })
            .setNextIntent(next)
            .build()
            .setExtraKey("s1").loadAds()
        idle()
        assertEquals(1, AppLovinAdapter.shownCount - start)
        assertEquals(1, finished)
        assertEquals(next.component, shadowOf(activity).nextStartedActivity.component)
        assertTrue(activity.isFinishing)
    }
}
