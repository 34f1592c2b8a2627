/*
 * Drives the app's start as the system would: the splash with a chosen remote config, the
 * onboarding pager, then MainActivity with its settings, paywall, exit and menu-id routes. Before
 * each test the splash state, the ad SDK singletons and the logged events are reset. After each
 * test the fetched config is emptied and loaded again, so the next one starts with the defaults.
 * Screens are reached by real clicks, and the main looper is run a second at a time. Outcomes are
 * read from started intents, shown dialogs, shared preferences and logged event names.
 */
package com.valdetec.coinscanneridentifierapp24

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import app.remoteconfig.RemoteConfigHelper
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mikepenz.aboutlibraries.ui.LibsActivity
import com.valdetec.coinscanneridentifierapp24.activities.MainActivity
import com.valdetec.coinscanneridentifierapp24.activities.OnboardingActivity
import com.valdetec.coinscanneridentifierapp24.activities.SplashActivity
import com.google.firebase.analytics.FirebaseAnalytics
import menu.MenuId
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prinerel.sdk.base.PrineRel
import prinerel.sdk.base.PrineRelStorage
import prinerel.server.PrineRelServer
import app.rating.dialog.RatingPromptDialog
import dialog.ExitDialog
import splashstate.SplashInitState
import java.time.Duration

/** The start, run as Android runs it. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun firstStart() {
        // A fresh process: the splash has not loaded the config yet, the ad SDK has not started
        // (nor stored a region), and no event is logged.
        SplashInitState.setInitiated(false)
        // Setting each singleton's private static instance field to null through reflection makes
        // its next use build it again, as in a new process.
        for (c in listOf(PrineRel::class.java, PrineRelStorage::class.java)) c.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        FirebaseAnalytics.events.clear()
        // Where the splash asks for the notification permission (notif_permission), it is allowed.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    /** What a test had the config fetch bring (or fail with) is undone: the next test finds the defaults. */
    @After
    fun restoreRemote() {
        // The fetch failure is cleared before the values are reloaded, so a failure set by one
        // test does not carry into the next.
        FirebaseRemoteConfig.fetchFailure = null
        FirebaseRemoteConfig.getInstance().setFetchedValues(emptyMap())
        RemoteConfigHelper.initialize(null, true)
        idle()
    }

    /**
     * Each call advances the main looper's clock by a full second and runs everything that falls
     * due in that time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** The launcher starts the splash (with [remote] as what its config fetch brings); returns what it starts next. */
    private fun splash(vararg remote: Pair<String, String>): Intent {
        // The values are set before the splash is built, so its first fetch already brings them.
        FirebaseRemoteConfig.getInstance().setFetchedValues(mapOf(*remote))
        // The launcher's own intent gets a menu id, so the tests can check that the id reaches the
        // next screen.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtra("menu_id", MenuId.COIN_EXPERT.id)
        Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
        // Twenty one-second rounds give the splash's chain of posted steps time to reach its
        // hand-off.
        repeat(20) { idle() }
        // Reading the next started activity also removes it from the shadow application's queue.
        return shadowOf(app).nextStartedActivity
    }

    private fun events() = FirebaseAnalytics.events.map { it.name }

    @Test
    fun splashLoadsConfigAndConsentThenHandsTheMenuIdToTheOnboarding() {
        val next = splash("s1_inters_enabled" to "false")
        assertEquals(OnboardingActivity::class.java.name, next.component!!.className)
        assertEquals(MenuId.COIN_EXPERT.id, next.getIntExtra("menu_id", -1))
        // The onboarding is told which activity to open after it, through a Class passed as a
        // serializable extra.
        assertEquals(MainActivity::class.java, next.getSerializableExtra("main_activity"))
        assertTrue(events().containsAll(listOf("splash_page_seen", "consent_given", "remote_config_loaded")))
    }

    @Test
    fun splashGoesOnWithTheLocalValuesWhenTheConfigFetchFails() {
        FirebaseRemoteConfig.fetchFailure = Exception("offline")
        // Not fetched, so the first start still shows the onboarding.
        val next = splash("tutorial_frequency" to "none")
        assertEquals(OnboardingActivity::class.java.name, next.component!!.className)
        // A failed fetch logs its message as an event name and does not log the loaded event.
        assertTrue(events().contains("Remote config init failed!"))
        assertFalse(events().contains("remote_config_loaded"))
    }

    @Test
    fun installReferrerIsStoredOnceTheAdSdkStartsFromTheSplash() {
        // A server that has a campaign for the app id the config names.
        PrineRelServer.getInstance().putApp("referrer", JSONObject("""{"HasCampaign":true}"""))
        // The Play Store's install referrer service, answering with the campaign.
        val store = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        // The bind intent and its component are registered with the shadow package manager, so a
        // bind to them is answered by the stub below.
        val bind = Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(store)
        val packages = shadowOf(app.packageManager)
        packages.addServiceIfNotPresent(store)
        packages.addIntentFilterForService(store, IntentFilter(bind.action))
        @Suppress("DEPRECATION")
        packages.getInternalMutablePackageInfo(store.packageName).versionCode = 80837300
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, store, object : IGetInstallReferrerService.Stub() {
            // The stub's c method returns the referrer in a Bundle under install_referrer.
            override fun c(request: Bundle) = Bundle().apply { putString("install_referrer", "utm_source=ads") }
        })

        splash("prinerel_app_id" to "referrer")
        // The stored value is the served referrer with amr_camp_tracked appended, after the server
        // reported a campaign for the configured app id.
        assertEquals("utm_source=ads&amr_camp_tracked", app.getSharedPreferences("PRINEREL_PREFS", 0).getString("install_referrer", null))
    }

    @Test
    fun onboardingPagesThenMainWithTutorialLastAndTheMenuId() {
        // The onboarding is started directly, with the two extras the splash passes to it.
        val intent = Intent(app, OnboardingActivity::class.java).putExtra("main_activity", MainActivity::class.java).putExtra("menu_id", 7)
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, intent).setup().get()
        val pager = onboarding.findViewById<ViewPager2>(R.id.onboarding_pager)
        val next = onboarding.findViewById<TextView>(R.id.onboarding_next)
        // There are three pages. Two clicks on next reach the last one, whose button then reads
        // the finish text, and no activity has been started yet.
        assertEquals(3, pager.adapter!!.itemCount)
        repeat(2) { next.performClick(); idle() }
        assertEquals(2, pager.currentItem)
        assertEquals(app.getString(R.string.onboarding_finish), next.text.toString())
        assertTrue(shadowOf(app).nextStartedActivity == null)
        next.performClick()
        idle()
        // Finishing stores a nonzero tutorial_last value in the preferences named after the
        // package.
        assertNotEquals(0L, app.getSharedPreferences(app.packageName, 0).getLong("tutorial_last", 0L))
        val toMain = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)
        assertEquals(7, toMain.getIntExtra("menu_id", -1))
        assertTrue(onboarding.isFinishing)
    }

    /**
     * Searches the view tree depth first for the first TextView whose text equals the given
     * string, and returns null when none matches.
     */
    private fun shown(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { shown(root.getChildAt(it), text) }
        else -> null
    }

    private fun nav(main: MainActivity) = (main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment).navController

    /** The toolbar's settings button, then a tap on the settings row that shows [row]. */
    private fun settings(row: Int): MainActivity {
        val main = openMain().get()
        main.findViewById<View>(R.id.button).performClick()
        idle()
        assertEquals(R.id.settingsFragment, nav(main).currentDestination!!.id)
        // The row is found by its shown label, once settings is confirmed as the current
        // destination.
        var view = shown(main.window.decorView, app.getString(row))!!
        // The matched TextView need not be clickable itself, so the walk climbs parents until it
        // reaches the view that takes the click.
        while (!view.isClickable) view = view.parent as View
        view.performClick()
        idle()
        return main
    }

    @Test
    fun settingsRateUsAsksForARating() {
        settings(R.string.settings_rate)
        assertTrue(ShadowDialog.getLatestDialog().let { it is RatingPromptDialog && it.isShowing })
        assertTrue(events().contains("settings_rate_click"))
    }

    @Test
    fun settingsShareSendsTheShareMessage() {
        settings(R.string.settings_share)
        // The share goes out wrapped in another intent, so the message is read from the inner
        // intent under EXTRA_INTENT.
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(app.getString(R.string.share_message), share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun settingsLicencesOpensTheLibrariesList() {
        val main = settings(R.string.settings_licences)
        // The consent row is not shown in the settings list here.
        assertEquals(null, shown(main.window.decorView, app.getString(R.string.settings_consent)))
        val licences = shadowOf(app).nextStartedActivity
        assertEquals(LibsActivity::class.java.name, licences.component!!.className)
        // The libraries screen is launched from that intent and must list the font licence entry.
        val screen = Robolectric.buildActivity(LibsActivity::class.java, licences).setup().get()
        idle()
        assertTrue(shown(screen.window.decorView, "Font Licenses OFL") != null)
    }

    @Test
    fun settingsSubscriptionOpensItsPaywallWhenUnpaid() {
        settings(R.string.settings_subscription)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(events().contains("paywall_seen_by_settings_subs_management"))
    }

    @Test
    fun toolbarProButtonOpensThePaywall() {
        val main = openMain().get()
        main.findViewById<View>(R.id.container).performClick()
        idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(events().containsAll(listOf("toolbar_paywall_click", "paywall_seen_by_toolbar_premium")))
    }

    /** Back at home; the exit dialog is built once its background step is done. */
    private fun back(main: MainActivity) {
        // The exit dialog appears only after background work. The loop mixes real 10 ms sleeps
        // with looper runs for up to 100 rounds, and stops once the dialog shows or the activity
        // is finishing.
        main.onBackPressedDispatcher.onBackPressed()
        val asked = { ShadowDialog.getLatestDialog().let { it is ExitDialog && it.isShowing } }
        repeat(100) { if (!main.isFinishing && !asked()) { Thread.sleep(10); idle() } }
    }

    @Test
    fun backAtHomeAsksBeforeLeaving() {
        val main = openMain().get()
        back(main)
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.exit_no))
        // Tapping no closes the dialog and leaves the activity running.
        assertFalse(ShadowDialog.getLatestDialog().isShowing || main.isFinishing)
        back(main)
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.exit_yes))
        assertTrue(main.isFinishing)
    }

    @Test
    fun exitWithoutDialogLeavesAtOnce() {
        // The flag is fetched and loaded before MainActivity is built, so the activity reads
        // exit_without_dialog as true.
        FirebaseRemoteConfig.getInstance().setFetchedValues(mapOf("exit_without_dialog" to "true"))
        RemoteConfigHelper.initialize(null, true)
        val main = openMain().get()
        back(main)
        assertTrue(main.isFinishing)
    }

    @Test
    fun theMenuIdOpensItsTool() {
        val main = openMain(MenuId.CURRENCY_CONVERTER.id).get()
        // The menu id leads to a destination inside the currency_converter graph, so the check is
        // on the id of the current destination's parent.
        assertEquals(R.id.currency_converter, nav(main).currentDestination!!.parent!!.id)
    }
}
