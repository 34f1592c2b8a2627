package com.valdetec.coinscanneridentifierapp24

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import app.remoteconfig.RemoteConfigHelper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.ui.HandlerRegistry
import com.mikepenz.aboutlibraries.ui.LibsActivity
import com.valdetec.coinscanneridentifierapp24.activities.MainActivity
import com.valdetec.coinscanneridentifierapp24.activities.OnboardingActivity
import com.valdetec.coinscanneridentifierapp24.activities.SplashActivity
import com.google.firebase.analytics.FirebaseAnalytics
import menu.MenuId
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The start, run as Android runs it. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun splashLoadsConfigAndConsentShowsItsProgressThenHandsTheMenuIdOn() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtra("menu_id", MenuId.COIN_EXPERT.id)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        idle()
        assertTrue(splash.findViewById<TextView>(R.id.progress_text).text.endsWith("%"))
        repeat(20) { idle() }
        // It asks to post notifications (notif_permission "splash"); refused, it goes on all the same.
        val asked = shadowOf(splash).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        repeat(20) { idle() }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(OnboardingActivity::class.java.name, next.component!!.className)
        assertEquals(MenuId.COIN_EXPERT.id, next.getIntExtra("menu_id", -1))
        val events = FirebaseAnalytics.events.map { it.name }
        assertTrue(events.containsAll(listOf("splash_page_seen", "consent_given", "remote_config_loaded")))
    }

    @Test
    fun onboardingPagesThenMainWithTutorialLastAndTheMenuId() {
        val intent = Intent(app, OnboardingActivity::class.java).putExtra("main_activity", Activity::class.java).putExtra("menu_id", 7)
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, intent).setup().get()
        val pager = onboarding.findViewById<ViewPager2>(R.id.onboarding_pager)
        val next = onboarding.findViewById<TextView>(R.id.onboarding_next)
        assertEquals(3, pager.adapter!!.itemCount)
        repeat(2) { next.performClick(); idle() }
        assertEquals(2, pager.currentItem)
        assertEquals(app.getString(R.string.onboarding_finish), next.text.toString())
        assertTrue(shadowOf(app).nextStartedActivity == null)
        next.performClick()
        idle()
        assertNotEquals(0L, app.getSharedPreferences(app.packageName, 0).getLong("tutorial_last", 0L))
        val toMain = shadowOf(app).nextStartedActivity
        assertEquals(Activity::class.java.name, toMain.component!!.className)
        assertEquals(7, toMain.getIntExtra("menu_id", -1))
        assertTrue(onboarding.isFinishing)
    }

    /** A finger's tap (down, up), as press-scale buttons want it. */
    private fun tap(view: View) {
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            MotionEvent.obtain(time, time, action, 1f, 1f, 0).also { view.dispatchTouchEvent(it) }.recycle()
        }
        idle()
    }

    private fun shown(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { shown(root.getChildAt(it), text) }
        else -> null
    }

    /** Taps the list row that shows [text]. */
    private fun tapRow(activity: Activity, text: String) {
        var row = shown(activity.window.decorView, text)!!
        while (!row.isClickable) row = row.parent as View
        row.performClick()
        idle()
    }

    @Test
    fun mainHomePaywallThenSettingsLicencesShareAndTheExitDialog() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertSame(main, HandlerRegistry.handler)
        val paywall = ShadowDialog.getLatestDialog()
        assertTrue(paywall.isShowing)
        tap(paywall.findViewById(R.id.paywall_close))
        assertFalse(paywall.isShowing)
        val nav = (main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment).navController
        main.findViewById<View>(R.id.button).performClick()
        idle()
        assertEquals(R.id.settingsFragment, nav.currentDestination!!.id)
        assertEquals(null, shown(main.window.decorView, app.getString(R.string.settings_consent)))
        tapRow(main, app.getString(R.string.settings_licences))
        val licences = shadowOf(app).nextStartedActivity
        assertEquals(LibsActivity::class.java.name, licences.component!!.className)
        val screen = Robolectric.buildActivity(LibsActivity::class.java, licences).setup().get()
        idle()
        assertTrue(shown(screen.window.decorView, "Font Licenses OFL") != null)
        tapRow(main, app.getString(R.string.settings_share))
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(app.getString(R.string.share_message), share.getStringExtra(Intent.EXTRA_TEXT))
        // Unpaid: subscription management opens its paywall placement.
        tapRow(main, app.getString(R.string.settings_subscription))
        assertTrue(ShadowDialog.getLatestDialog() !== paywall && ShadowDialog.getLatestDialog().isShowing)
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.paywall_close))

        main.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.homeFragment, nav.currentDestination!!.id)
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        val exit = ShadowDialog.getLatestDialog()
        tap(exit.findViewById(R.id.exit_no))
        assertFalse(exit.isShowing || main.isFinishing)
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.exit_yes))
        assertTrue(main.isFinishing)
    }

    @Test
    fun theMenuIdOpensItsToolAndExitWithoutDialogLeavesAtOnce() {
        val intent = Intent(app, MainActivity::class.java).putExtra("menu_id", MenuId.CURRENCY_CONVERTER.id)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle()
        val nav = (main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment).navController
        assertEquals(R.id.currency_converter, nav.currentDestination!!.parent!!.id)
        // With exit_without_dialog on, back at home exits at once.
        remote(mapOf("exit_without_dialog" to "true"))
        nav.popBackStack(R.id.homeFragment, false)
        main.onBackPressedDispatcher.onBackPressed()
        // The dialog is built once its background step is done.
        repeat(100) { if (!main.isFinishing) { Thread.sleep(10); idle() } }
        assertTrue(main.isFinishing)
        remote(emptyMap())
    }

    /** What the remote config fetch brings, fetched and activated as the splash does. */
    private fun remote(values: Map<String, String>) {
        FirebaseRemoteConfig.getInstance().setFetchedValues(values)
        RemoteConfigHelper.initialize(null, true)
        idle()
    }
}
