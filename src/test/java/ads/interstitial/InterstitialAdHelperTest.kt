/*
 * Tests interstitial gating for actions passed to HandlerRegistry.execute after MainActivity
 * starts. AppLovinAdapter.shownCount counts the ads shown, and each test sets its own Firebase
 * remote values. The tests cover how often ads show, the switches that turn them off, the splash's
 * single interstitial before onboarding, and an InterstitialBuilder that passes over an adapter
 * that is not loaded.
 */
package ads.interstitial

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.remoteconfig.RemoteConfigHelper
import app.ui.HandlerRegistry
import applovin.AppLovinAdapter
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.revenuecat.purchases.Purchases
import com.valdetec.coinscanneridentifierapp24.MyApplication
import com.valdetec.coinscanneridentifierapp24.activities.MainActivity
import com.valdetec.coinscanneridentifierapp24.activities.OnboardingActivity
import com.valdetec.coinscanneridentifierapp24.activities.SplashActivity
import app.purchase.AdsSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prinerel.sdk.base.PrineRelStorage
import splashstate.SplashInitState
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InterstitialAdHelperTest {
    private val app = RuntimeEnvironment.getApplication()

    /** A fresh process: no interstitial counted yet, the splash's config not loaded, no region stored. */
    @Before
    fun setUp() {
        InterstitialAdHelper.AdCounter.reset()
        SplashInitState.setInitiated(false)
        PrineRelStorage::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun tearDown() {
        // Undoes the paid state and remote values a test may have set, so the next test starts
        // unpaid with an empty remote map.
        Purchases.grantedEntitlements.clear()
        AdsSettings.setSubscribed(false)
        setRemote(emptyMap())
    }

    private fun setRemote(values: Map<String, String>) {
        FirebaseRemoteConfig.getInstance().setFetchedValues(values)
        // After the fetched values are replaced, RemoteConfigHelper is initialised again and the
        // looper idled, so the next gated action runs under the new values.
        RemoteConfigHelper.initialize(null, true)
        idle()
    }

    /**
     * Idles one second of looper time per call, so delayed work due within that window also runs.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** MainActivity as the launcher starts it, its home_start paywall closed where it opened one. */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
        idle()
        ShadowDialog.getLatestDialog()?.dismiss()
        idle()
    }

    /** [calls] gated actions through MainActivity's handler: (callbacks run, ads shown). */
    private fun gatedActions(calls: Int): Pair<Int, Int> {
        val start = AppLovinAdapter.shownCount
        var callbacks = 0
        repeat(calls) {
            HandlerRegistry.execute { callbacks++ }
            idle()
        }
        // Subtracting the starting count leaves out ads shown earlier, such as at launch.
        return callbacks to AppLovinAdapter.shownCount - start
    }

    @Test
    fun everyThirdGatedActionShowsAnAdAndEachCallbackRunsOnce() {
        main()
        // Seven actions with an ad on every third: ads show at the 3rd and 6th, so 2 ads, while
        // all 7 callbacks run.
        assertEquals(7 to 2, gatedActions(7))
    }

    @Test
    fun noAdWhenTheExtraKeyIsOffOverTheTotalCapOrPaid() {
        main()
        setRemote(mapOf("inters_main" to "false"))
        assertEquals(3 to 0, gatedActions(3))

        setRemote(mapOf("total_inters_count" to "1", "inters_frequency_key" to "1"))
        // With a total cap of 1 and a frequency of 1, only one of the three actions shows an ad,
        // yet every callback runs.
        assertEquals(3 to 1, gatedActions(3))

        setRemote(emptyMap())
        Purchases.grantedEntitlements += "premium"
        // Granting the premium entitlement and checking the subscription again makes the app paid,
        // after which no action shows an ad.
        MyApplication.instance.premiumManager.checkSubscription(null)
        assertEquals(3 to 0, gatedActions(3))
    }

    @Test
    fun splashShowsItsInterstitialThenOpensTheOnboarding() {
        // Where the splash asks for the notification permission (notif_permission), it is allowed.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val start = AppLovinAdapter.shownCount
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // Twenty one-second idles leave the splash's timed steps room to finish.
        repeat(20) { idle() }
        assertEquals(1, AppLovinAdapter.shownCount - start)
        // The progress text at 100% shows the splash ran to its end before moving on.
        assertEquals("100%", splash.findViewById<TextView>(ads.R.id.progress_text).text.toString())
        assertEquals(OnboardingActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aLaterAdapterShowsPastOneNotReadyAndTheScreenMovesOnOnlyAfterItsClose() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        // An adapter that never reports loaded and whose showAd does nothing, placed ahead of
        // AppLovinAdapter.
        val notReady = object : AdAdapter("main_inters_enabled") {
            override fun load() {}
            override fun isLoaded(): Boolean? = false
            override fun showAd(extraKey: String?) {}
        }
        val finishing = mutableListOf<Boolean>()
        InterstitialBuilder(screen).addAdapter(notReady).addAdapter(AppLovinAdapter("main_inters_enabled"))
            .setNextIntent(Intent(screen, Activity::class.java))
            .setDisplayListener { _, _, _, _ -> finishing += screen.isFinishing }
            .build().loadAds()
        idle()
        // The listener ran once and saw the screen still open; only after idling is the screen
        // finishing.
        assertEquals(listOf(false, true), finishing + screen.isFinishing)
    }
}
