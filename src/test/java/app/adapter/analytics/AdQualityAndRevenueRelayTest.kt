/*
 * Runs the relay end to end. A server-side app config with MAX as revenue source and AppHarbr
 * enabled is installed, and PrineRel is initialized against it. An AppLovin revenue message is
 * then published, and the entry it leaves in the revenue queue in shared preferences is read back.
 * The second half checks ad verification: every verify call reports success to its callback, yet
 * only one of three raises the AppHarbr adapter's verified count. The first of the three is made
 * on an adapter that was never initialized.
 */
package app.adapter.analytics

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import com.appharbr.adapter.prinerel.AppHarbrPrinerelAdapter
import com.applovin.communicator.AppLovinCommunicator
import com.applovin.communicator.AppLovinCommunicatorMessage
import listener.AdMostInitListener
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prinerel.sdk.LoadedAd
import prinerel.sdk.base.PrineRel
import prinerel.sdk.base.PrineRelStorage
import prinerel.sdk.base.PrineRelConfiguration
import prinerel.server.PrineRelServer

@RunWith(RobolectricTestRunner::class)
class AdQualityAndRevenueRelayTest {

    @Test
    fun maxRevenueIsQueuedWithItsCountryAndAdsAreVerifiedOnceTheGuardStarted() {
        // Reflection nulls both singleton fields, so this run builds PrineRel and its storage anew
        // rather than finding state left by another test.
        for (c in listOf(PrineRel::class.java, PrineRelStorage::class.java)) c.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        PrineRelServer.getInstance().putApp("relay", JSONObject("""{"Meta":{"RevenueSource":"MAX","AppHarbrEnabled":true,"AppHarbrKey":"k"}}"""))
        PrineRel.getInstance().init(PrineRelConfiguration.Builder(activity, "relay").build(), object : AdMostInitListener {
            override fun onInitCompleted() {}
            override fun onInitFailed(errorCode: Int) {}
        })
        // Drains posted work so the initialization has finished before any revenue message is
        // published.
        shadowOf(Looper.getMainLooper()).idle()

        AppLovinCommunicator.getInstance(activity).publish(AppLovinCommunicatorMessage(Bundle().apply {
            putDouble("revenue", 0.0125); putString("country_code", "US"); putString("network_name", "APPLOVIN")
        }, "max_revenue_events"))
        // The relay appends each revenue event to the revenue_queue JSON array, so the last entry
        // is the one just published, with Network, Country and Revenue copied from the message
        // bundle.
        val queue = JSONArray(activity.getSharedPreferences("PRINEREL_PREFS", 0).getString("revenue_queue", "[]"))
        assertEquals("APPLOVIN US 0.0125", queue.getJSONObject(queue.length() - 1).run {
            "${getString("Network")} ${getString("Country")} ${getDouble("Revenue")}" })

        val ad = LoadedAd("interstitial", Any())
        var successes = 0
        // The adapter is a process-wide INSTANCE, so the test compares the count's growth from
        // this snapshot instead of its absolute value.
        val before = AppHarbrPrinerelAdapter.INSTANCE.verifiedAds
        AppHarbrAdapter().verifyAd(ad) { successes++ }
        val guard = AppHarbrAdapter().apply { initialize() }
        guard.verifyAd(ad) { successes++ }
        guard.verifyAd(LoadedAd("native", Any())) { successes++ }
        // All three callbacks ran, but the verified count grew by exactly one.
        assertEquals(3 to 1, successes to AppHarbrPrinerelAdapter.INSTANCE.verifiedAds - before)
    }
}
