/*
 * Runs Robolectric tests that clear the SDK and storage singletons, then start the SDK against an
 * in-process server serving an app named rules. Each test drives one area through its public
 * calls. It reads the outcome back from the same singletons, from the server's recorded reports or
 * from shared preferences. Work queued on the main looper runs only when idle() is called, so
 * assertions that depend on it come after an idle().
 */
package zone.cache

import android.app.Activity
import android.os.Looper
import ads.AdInstance
import app.config.AdResponse
import app.config.AnomalyInfo
import app.config.Experiment
import app.config.RemoteConfig
import app.config.S2SConfig
import app.core.AdCache
import app.core.AnomalyReporter
import listener.AdMostInitListener
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prinerel.sdk.base.AdResponseFactory
import prinerel.sdk.base.CapManager
import prinerel.sdk.base.PrineRel
import prinerel.sdk.base.PrineRelConfiguration
import prinerel.sdk.base.PrineRelStorage
import prinerel.sdk.model.PrineRelBannerResponseItem
import prinerel.server.PrineRelServer

/** The mediation SDK's own rules: caps, server choice, experiments, zone answers, caches, reports. */
@RunWith(RobolectricTestRunner::class)
class SdkRulesTest {
    /**
     * This is a getter, so each read takes the clock afresh; the experiment window, the join
     * tracking and the ad cache times are all set relative to it.
     */
    private val now get() = System.currentTimeMillis()

    @Before
    fun startSdk() {
        // Each test starts the SDK afresh, as a new process does.
        for (c in listOf(PrineRel::class.java, PrineRelStorage::class.java)) c.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // setup() takes the activity through create, start and resume, so the configuration is
        // given a running Activity.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The app has to be on the server before init asks for it; the experiment test expects the
        // TR set here to match ["TR"] and not ["DE"].
        PrineRelServer.getInstance().putApp("rules", JSONObject(
            """{"Country":"TR","Meta":{"AdStatsEnabled":true,"ShowDurationDivider":10,"ShowDurationPercentage":1}}"""))
        PrineRel.getInstance().init(PrineRelConfiguration.Builder(activity, "rules").build(), object : AdMostInitListener {
            override fun onInitCompleted() {}
            override fun onInitFailed(errorCode: Int) {}
        })
        // Runs what init left queued on the main looper, so each test body starts after it rather
        // than racing it.
        idle()
    }

    /**
     * Robolectric's main looper does not run posted tasks by itself here; idle() runs the ones now
     * due.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun item(json: String) = PrineRelBannerResponseItem(JSONObject(json))

    @Test
    fun placementZoneTagAndFrequencyCapsHoldAndArePersisted() {
        val caps = CapManager.getInstance()
        // With FcapHourly 2, two impressions under the key Network*PlacementId (here N*p1) are
        // expected to block the placement.
        val placement = item("""{"Network":"N","PlacementId":"p1","FcapHourly":2}""")
        assertTrue(caps.canShowBanner(placement))
        repeat(2) { caps.recordImpression("N*p1") }
        assertFalse(caps.canShowBanner(placement))
        // Reading the counters back through storage shows the two impressions were persisted, not
        // only held in CapManager.
        val stored = app.config.CapCounters()
        PrineRelStorage.getInstance().loadCapState("N*p1", stored)
        assertEquals(2, stored.hourlyCount)

        // With DailyCap 1, a zone with no impressions has its cap off; one impression under
        // ZONE*z1 turns it on, with a timestamp above 82,800,000 ms (23 hours).
        val zone = AdResponseFactory.getInstance().createResponse(JSONObject(
            """{"ZoneId":"z1","ZoneName":"main","DailyCap":1,"ImpressionInterval":30,"FrequencyCount":2,"FrequencyPeriod":60}"""), false, false)
        assertFalse(caps.applyZoneCaps(zone, false).enabled)
        // The TAG*main impression is recorded only after this check, so the tag is still allowed
        // here.
        assertTrue(caps.canShowTag("main"))
        caps.recordImpression("ZONE*z1")
        val capped = caps.applyZoneCaps(zone, false)
        assertTrue(capped.enabled)
        assertTrue(capped.timestamp > 23 * 3600 * 1000L)
        // apply sets bypassCapping on the same zone object, so the frequency checks below also run
        // with the bypass set.
        assertFalse(caps.applyZoneCaps(zone.apply { bypassCapping = true }, true).enabled)
        caps.recordImpression("TAG*main")

        // The zone's answer already counted one use of its frequency window.
        assertEquals(listOf(false, true), listOf(caps.checkFrequencyLimit(zone), caps.checkFrequencyLimit(zone)))
        // A zone with no frequency count has no limit to reach.
        assertFalse(AdResponseFactory.getInstance().createResponse(JSONObject("""{"ZoneId":"z3"}"""), false, false).frequencyResult)
    }

    @Test
    fun aServerGoesDownAfterItsErrorsInsideTheBackoffWindowAndTheOtherIsPicked() {
        // Two servers of equal weight, with NRFC 2 errors inside the BackoffInt window taking one
        // down, so once the first is down the other must be picked.
        val s2s = S2SConfig(JSONObject("""{"NRFC":2,"BackoffInt":30,"Servers":[{"URL":"https://a","Weight":1},{"URL":"https://b","Weight":1}]}"""))
        val first = s2s.pickServer()
        first.onError()
        // One error is below NRFC, so the very same server object is still returned.
        assertTrue(s2s.pickServer() === first)
        first.onError()
        val other = s2s.pickServer()
        assertTrue(other !== first && other != null)
        other.onError(); other.onError()
        // With both servers down there is no fallback: pickServer gives null until reset()
        // restores the first.
        assertNull(s2s.pickServer())
        first.reset()
        assertTrue(s2s.pickServer() === first)
    }

    @Test
    fun experimentsFollowTheirWindowStateVersionCountryAndTrackDuration() {
        // StartedAt and EndsAt are in seconds, so the window opened 60 s ago and closes in 3,600
        // s; it is open for every experiment built here.
        val s = now / 1000
        // meta is spliced into Meta after EndsAt, and each experiment has the single group A.
        fun exp(meta: String) = Experiment(JSONObject("""{"Meta":{"ID":"e","StartedAt":${s - 60},"EndsAt":${s + 3600},$meta},"Groups":[{"Name":"A"}]}"""))
        // These version rules expect the running app version to lie inside 0.9–1.1, outside 1.1–2
        // and to differ from 2.0.
        assertTrue(exp(""""AppVersion":{"Condition":"between","Values":["0.9","1.1"]},"Countries":["TR"]""").isAvailableFor(false))
        assertFalse(exp(""""AppVersion":{"Condition":"between","Values":["1.1","2"]}""").isAvailableFor(false))
        assertFalse(exp(""""AppVersion":{"Condition":"in","Values":["2.0"]}""").isAvailableFor(false))
        assertFalse(exp(""""Countries":["DE"]""").isAvailableFor(false))
        // A tester_only experiment is not joinable, yet it is available when isAvailableFor gets
        // true.
        assertFalse(exp(""""State":"tester_only"""").isJoinable)
        assertTrue(exp(""""State":"tester_only"""").isAvailableFor(true))
        // With TrackDuration 2, a join at now can still be tracked, while one 345,600,000 ms (four
        // days) earlier cannot.
        val tracked = exp(""""TrackDuration":2""")
        assertTrue(tracked.canTrackJoin(now))
        assertFalse(tracked.canTrackJoin(now - 4 * 86400 * 1000L))
        // A rule without a Context has no request type to wait for.
        assertTrue(Experiment.ExperimentRule(JSONObject("""{"Type":"fp"}""")).isAllowed(null, null, false, false, false, false))
    }

    @Test
    fun zoneAnswersSplitPlacementsByPriorityAndBidAndConfigIsParsed() {
        val zone: AdResponse = AdResponseFactory.getInstance().createResponse(JSONObject("""{"ZoneId":"z2","Data":[
            {"Priority":20,"Placements":[{"Network":"A","PlacementId":"1","Type":"interstitial","Weight":1},{"Network":"B","PlacementId":"2","Type":"interstitial","Weight":5}]},
            {"Priority":1,"Placements":[{"Network":"C","PlacementId":"3","Type":"interstitial"},{"Network":"D","PlacementId":"4"}]}],
            "BidPlacements":[{"Network":"E","PlacementId":"5","Type":"interstitial"}]}"""), false, true)
        fun ids(list: List<*>) = list.map { (it as PrineRelBannerResponseItem).placementId }
        // Priority 20 placements go to highPriorityPlacements, heavier Weight first: B (5) before
        // A (1). Of the Priority 1 group only C is kept, and D, which has no Type, appears in no
        // list.
        assertEquals(listOf("2", "1"), ids(zone.highPriorityPlacements))
        assertEquals(listOf("3"), ids(zone.placements))
        assertEquals(listOf("5"), ids(zone.bidPlacements))
        assertTrue((zone.bidPlacements[0] as PrineRelBannerResponseItem).isBid)

        // Several rules meet here: networks keep their JSON order as keys, IsTest on T sets
        // hasTestNetwork, and tester ab is keyed upper-case. Third-party experiment y is keyed by
        // its ThirdPartyID t in namedExperiments and left out of experiments.
        val config = RemoteConfig(JSONObject("""{"Networks":[{"Name":"A"},{"Name":"T","IsTest":true}],"Meta":{"BidTimeout":500},
            "Testers":[{"ID":"ab"}],"S2SServerConfig":{"Servers":[]},"Experiment":[{"Meta":{"ID":"x"}},{"Meta":{"ID":"y","IsThirdParty":true,"ThirdPartyID":"t"}}]}"""))
        assertEquals(listOf("A", "T"), config.networks.keys.toList())
        assertTrue(config.hasTestNetwork)
        assertEquals(500, config.meta.bidTimeout)
        // A Meta holding only RevenueSource leaves bidTimeout at 500 while setting
        // revenueSourceMax.
        config.meta.applyMeta(JSONObject("""{"Meta":{"RevenueSource":"MAX"}}"""))
        assertEquals(500 to true, config.meta.bidTimeout to config.meta.revenueSourceMax)
        assertTrue(config.testers.containsKey("AB"))
        assertEquals(setOf("x") to setOf("t"), config.experiments.keys to config.namedExperiments.keys)
    }

    @Test
    fun responsesAndLoadedAdsAreCachedUntilTheyExpire() {
        val cache = ResponseCache.getInstance()
        // Zone and initialization responses are cached with a lifetime of 30; TEST_USER_DATA gives
        // false and is not.
        assertTrue(cache.putResponse("zone", JSONObject("""{"a":1}"""), AdRequest.RequestType.ZONE_MEDIATION, 30))
        assertTrue(cache.putResponse("init", JSONObject("""{"a":1}"""), AdRequest.RequestType.INITIALIZATION, 30))
        assertFalse(cache.putResponse("log", JSONObject("""{"a":1}"""), AdRequest.RequestType.TEST_USER_DATA, 30))
        // A fresh zone entry reads back with status 0 and an initialization entry with 1; the
        // latter is also expected in PrineRelStorage.
        assertEquals(0, cache.getResponse(AdRequest.RequestType.ZONE_MEDIATION, "zone").status)
        assertEquals(1, cache.getResponse(AdRequest.RequestType.INITIALIZATION, "init").status)
        assertEquals(1, PrineRelStorage.getInstance().getCachedResponse("init").data.getInt("a"))
        // A lifetime of -1 is already over, so the entry reads back with status -1.
        cache.putResponse("old", JSONObject("""{"a":1}"""), AdRequest.RequestType.EXPERIMENT, -1)
        assertEquals(-1, cache.getResponse(AdRequest.RequestType.EXPERIMENT, "old").status)
        val request = AdRequest(AdRequest.RequestType.ZONE_MEDIATION, "zone", null)
        // The registry hands back the very request object stored under id 7.
        app.ads.RequestRegistry.getInstance().addRequest(7L, request)
        assertTrue(app.ads.RequestRegistry.getInstance().removeRequest(7L) === request)

        val ad = object : AdInstance {
            val item = item("""{"ZoneKey":"main","CacheMinutes":5}""")
            override fun getResponseItem() = item
            override fun canBeCached() = true
        }
        // Taking an ad removes it from the cache, so a second take for main finds nothing.
        assertTrue(AdCache.getInstance().cacheAd("listener", 0, ad))
        assertTrue(AdCache.getInstance().takeCachedAd("main").adInstance === ad)
        assertNull(AdCache.getInstance().takeCachedAd("main"))
        // Cached with a time already past (now - 1) rather than 0, the ad can't be taken at all.
        AdCache.getInstance().cacheAd("listener", now - 1, ad)
        assertNull(AdCache.getInstance().takeCachedAd("main"))
    }

    @Test
    fun impressionStatusKeepsTheFirstEventTimesAndIsStored() {
        // The singleton is rebuilt on the application context, whose AFAPREFS file the stored()
        // lambda reads.
        app.ads.AdPreferences::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        app.ads.AdPreferences.getInstance(RuntimeEnvironment.getApplication())
        val tracker = app.ads.ImpressionTracker.getInstance()
        // The events are 1, then 4 with quartile 3, then 4 with quartile 2; the later 2 does not
        // replace the stored 3.
        tracker.recordEvent(1, "inters", 0)
        tracker.recordEvent(4, "inters", 3)
        tracker.recordEvent(4, "inters", 2)
        val stored = { JSONObject(RuntimeEnvironment.getApplication().getSharedPreferences("AFAPREFS", 0)
            .getString("KEY_AD_NETWORK_DATA", "{}")).getJSONObject("inters") }
        val first = stored().getLong("time")
        // Sleeping 5 ms makes any rewritten time differ from first, so equality shows a repeated
        // event 1 keeps the original time.
        Thread.sleep(5)
        tracker.recordEvent(1, "inters", 0)
        assertEquals(Triple(true, first, 3), stored().run { Triple(getBoolean("impression"), getLong("time"), getInt("quartile")) })
    }

    @Test
    fun anomaliesAndDiagnosticsReachTheServerOnceEach() {
        val server = PrineRelServer.getInstance()
        // Counting the reports first lets the test look only at the ones it causes.
        val before = server.reports.size
        AnomalyReporter.getInstance().recordAnomaly(AnomalyInfo("\"ZoneName\":\"main\",\"Type\":\"no_fill\""))
        // Two checks for main are expected to send one anomaly report and then leave storage's
        // entry for main empty.
        AnomalyReporter.getInstance().checkAnomaly("main")
        AnomalyReporter.getInstance().checkAnomaly("main")
        ServerLogger.getInstance().sendTestUserData("load", "z1", "a b")
        // Two show-duration sends, each drained, still yield a single SHOW_DURATION_DATA report.
        repeat(2) { ServerLogger.getInstance().sendShowDurationData("z1", "A", 1200); idle() }
        idle()
        // Each report string begins with its type and a space, so substringBefore leaves only the
        // type.
        val sent = server.reports.drop(before).map { it.substringBefore(' ') }
        assertEquals(listOf("SEND_ANOMALY_REPORT", "TEST_USER_DATA", "SHOW_DURATION_DATA"), sent)
        // The anomaly report, the first of them, carries "Platform":"and".
        assertTrue(server.reports.drop(before)[0].contains("\"Platform\":\"and\""))
        assertEquals("", PrineRelStorage.getInstance().getAnomaly("main"))
    }
}
