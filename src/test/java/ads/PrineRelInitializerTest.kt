/*
 * Runs PrineRelInitializer.initialize twice on one activity: first with an empty app id, then with
 * an id that the in-process PrineRelServer knows. The test checks the order of listener and
 * runnable calls. It checks that RemoteConfigHelper switches to PrineRelRemoteConfigs only after a
 * successful start, that the server's country and remote values arrive, and that the stored
 * attribution ids are filled.
 */
package ads

import android.app.Activity
import android.os.Looper
import app.ads.config.RemoteConfigDefaults
import app.remoteconfig.RemoteConfig
import app.remoteconfig.RemoteConfigHelper
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import listener.AdMostInitListener
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prinerel.sdk.base.PrineRel
import prinerel.sdk.base.PrineRelStorage
import prinerel.server.PrineRelServer

@RunWith(RobolectricTestRunner::class)
class PrineRelInitializerTest {

    @Test
    fun initStartsTheSdkThenReadsItsRemoteConfigFirstAndSyncsAttributionIds() {
        // Clears the static instance fields of PrineRel and PrineRelStorage by reflection, so
        // state from another test cannot carry over.
        for (c in listOf(PrineRel::class.java, PrineRelStorage::class.java)) c.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        RemoteConfig.Builder(RemoteConfigDefaults.getDefaults()).build()
        RemoteConfigHelper.initialize(null, true)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Adjust.initSdk(AdjustConfig(activity, "token", AdjustConfig.ENVIRONMENT_SANDBOX))
        // The server knows app1 with country "de"; the assertion below expects it stored as "DE".
        PrineRelServer.getInstance().putApp("app1", JSONObject("""{"Country":"de","Meta":{"RemoteConfigVersion":1}}"""))
        PrineRelServer.getInstance().setRemoteConfig(JSONObject("""{"RemoteConfig":{"inters_frequency_key":5}}"""))
        val events = ArrayList<String>()
        val listener = object : AdMostInitListener {
            override fun onInitCompleted() { events.add("completed") }
            override fun onInitFailed(errorCode: Int) { events.add("failed $errorCode") }
        }

        // No app id: the failure is told, the runnable still runs, the reader stays.
        PrineRelInitializer.initialize(activity, "", listener) { events.add("run") }
        assertEquals(listOf("failed ${PrineRel.ERROR_NO_APP_ID}", "run"), events)
        assertFalse(RemoteConfigHelper.getConfigs() is PrineRelRemoteConfigs)

        events.clear()
        PrineRelInitializer.initialize(activity, "app1", listener) { events.add("run") }
        // Unlike the empty-id call, this one is checked only after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("completed", "run"), events)
        assertTrue(RemoteConfigHelper.getConfigs() is PrineRelRemoteConfigs)
        assertEquals(5L, RemoteConfigHelper.getConfigs().getLong("inters_frequency_key"))
        // The server's config lacks min_rate_limit_to_go_store, so 4 is expected to come from the
        // defaults given to RemoteConfig.Builder, next to the server's 5 for inters_frequency_key.
        assertEquals(4L, RemoteConfigHelper.getConfigs().getLong("min_rate_limit_to_go_store"))
        assertEquals("DE", PrineRel.getInstance().country)
        assertEquals(Adjust.getAdid(), PrineRelStorage.getInstance().adjustId)
        assertTrue(PrineRelStorage.getInstance().appsFlyerId.isNotEmpty())
    }
}
