package com.valdetec.coinscanneridentifierapp24.launchernotification

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.os.Looper
import app.remoteconfig.RemoteConfigHelper
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import app.launcher.LauncherItem
import app.launcher.LauncherItems
import app.remoteconfig.RemoteConfig
import app.ads.config.RemoteConfigDefaults
import com.valdetec.coinscanneridentifierapp24.R
import com.valdetec.coinscanneridentifierapp24.periodicnotification.PeriodicNotification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationJobsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val splash = "com.valdetec.coinscanneridentifierapp24.activities.SplashActivity"

    private fun item(title: Int, menuId: Int) =
        LauncherItem(title, R.drawable.rate_star_filled, Intent().setClassName(app, splash).putExtra("menu_id", menuId))

    @Test
    fun launcherNotificationShowsTheMenuItemsInStepWithTheirTapsAndFollowsThePref() {
        RemoteConfig.Builder(RemoteConfigDefaults.getDefaults()).build()
        RemoteConfigHelper.initialize(null, true)
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val items = listOf(item(R.string.rate_title, 7), item(R.string.rate_no, 0), item(R.string.rate_close, 9))
        MymLauncherNotification.Builder(app).setItems(items).show()
        MymLauncherNotification.checkAndDisplay(app)

        val posted = shadowOf(notifications).getNotification(589242)
        assertNotNull(posted)
        val views = posted.contentView.apply(app, LinearLayout(app))
        val titles = LauncherItems.titleIds.take(2).map { views.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf(app.getString(R.string.rate_title), app.getString(R.string.rate_close)), titles)
        val taps = LauncherItems.buttonIds.take(2).map { id ->
            views.findViewById<LinearLayout>(id).performClick()
            val started = listOf(shadowOf(app).nextStartedActivity, shadowOf(app).nextStartedActivity)
            assertEquals(setOf(LNPendingActivity::class.java.name, splash), started.map { it.component!!.className }.toSet())
            started.first { it.component!!.className == splash }.getIntExtra("menu_id", 0)
        }
        assertEquals(listOf(7, 9), taps)

        app.getSharedPreferences("notif_helper_prefs", 0).edit().putBoolean("launcher_notif", false).apply()
        MymLauncherNotification.checkAndDisplay(app)
        assertNull(shadowOf(notifications).getNotification(589242))
    }

    @Test
    fun reminderIsScheduledAndItsTapOpensTheSplashWithTheNotificationExtras() {
        PeriodicNotification.Builder(app).setIcon(R.drawable.rate_star_filled).setActivity(Activity::class.java).build()
        PeriodicNotification.init(app)
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm
        assertNotNull(alarm)

        PeriodicNotification.Receiver().onReceive(app, Intent())
        val posted = shadowOf(notifications).allNotifications.single()
        assertEquals(app.getString(R.string.reminder_title), shadowOf(posted).contentTitle)
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(Activity::class.java.name, tap.component!!.className)
        assertEquals(true, tap.getBooleanExtra("notification_clicked", false))
        assertEquals("periodic", tap.getStringExtra("notification_type"))
    }
}
