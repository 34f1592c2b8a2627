/*
 * Starts the splash from the launcher intent, grants the permission it asks for, and then inspects
 * what was set up. Notification 589242 should show three visible module slots, each opening the
 * splash with its menu_id. A reminder alarm about a day ahead, once fired, should post
 * notification 589243, whose tap reopens the splash and logs "periodic_notification_clicked". The
 * steps share one test because each reads state the earlier ones produced.
 */
package com.valdetec.coinscanneridentifierapp24.launchernotification

import android.app.AlarmManager
import android.app.NotificationManager
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.launcher.LauncherItems
import com.google.firebase.analytics.FirebaseAnalytics
import com.valdetec.coinscanneridentifierapp24.R
import com.valdetec.coinscanneridentifierapp24.activities.SplashActivity
import menu.MenuId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The launcher notification and the reminder, as MyApplication sets them up and the splash shows them. */
@RunWith(RobolectricTestRunner::class)
class NotificationJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Each call moves the main looper's clock forward one second and runs the tasks that fall due.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun allowedAtTheSplashTheLauncherNotificationOffersTheModulesAndTheDailyReminderOpensTheSplash() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // Twenty calls give the splash about twenty seconds to reach its permission request.
        repeat(20) { idle() }
        // The system's dialog answered "Allow".
        val asked = shadowOf(splash).lastRequestedPermission
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // An IntArray of zeros is PERMISSION_GRANTED for every requested permission.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        // This clears the starts recorded so far, so the slot taps below see only the activities
        // they open.
        shadowOf(app).clearNextStartedActivities()

        // Three slots, each a module's title whose tap opens the splash with that module's menu_id.
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // RemoteViews.apply inflates the notification's custom layout into real views, so their
        // visibility and texts can be read.
        val views = notifications.getNotification(589242).contentView.apply(app, FrameLayout(app))
        val slots = LauncherItems.buttonIds.filter { views.findViewById<View>(it).visibility == View.VISIBLE }
        // The titles are read in the same order as the buttons, and only as many as there are
        // visible slots.
        val titles = LauncherItems.titleIds.take(slots.size).map { views.findViewById<TextView>(it).text.toString() }
        val modules = listOf(R.string.launcher_coin_identifier, R.string.launcher_currency_converter, R.string.launcher_coin_expert)
        assertEquals(modules.map { app.getString(it) }, titles)
        val taps = slots.map { slot ->
            views.findViewById<View>(slot).performClick()
            // Each tap is expected to start two activities. single throws unless exactly one of
            // them is the splash, and menu_id reads 0 when it is absent.
            val started = List(2) { shadowOf(app).nextStartedActivity }
            started.single { it.component!!.className == SplashActivity::class.java.name }.getIntExtra("menu_id", 0)
        }
        assertEquals(listOf(MenuId.COIN_IDENTIFIER.id, MenuId.CURRENCY_CONVERTER.id, MenuId.COIN_EXPERT.id), taps)

        // The reminder's alarm, a day ahead; fired, it posts the reminder, whose tap opens the splash.
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val alarm = alarms.peekNextScheduledAlarm()!!
        // The trigger time must fall within one minute of 24 hours from now.
        assertEquals(AlarmManager.INTERVAL_DAY.toDouble(), (alarm.triggerAtMs - System.currentTimeMillis()).toDouble(), 60_000.0)
        alarms.fireAlarm(alarm)
        idle()
        val reminder = notifications.getNotification(589243)
        assertEquals(app.getString(R.string.reminder_title), shadowOf(reminder).contentTitle)
        reminder.contentIntent.send()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, opened.component!!.className)
        // The click event is logged only when the splash is built from the reminder's intent.
        Robolectric.buildActivity(SplashActivity::class.java, opened).setup()
        assertTrue(FirebaseAnalytics.events.any { it.name == "periodic_notification_clicked" })
    }
}
