package com.valdetec.coinscanneridentifierapp24.periodicnotification

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import com.valdetec.coinscanneridentifierapp24.R
import utils.ActivityUtils

/**
 * The reminder notification. [Builder.build] keeps its settings for the process; [init] (called
 * by NotificationInitializer.initAllNotifications when the splash's notification permission
 * request is granted, and by [show]) schedules the next reminder a day ahead, and [Receiver]
 * posts it. A tap opens the set activity with `notification_clicked` and
 * `notification_type`.
 */
class PeriodicNotification private constructor(val context: Context, @DrawableRes val icon: Int, val activity: Class<*>?) {

    class Builder(private val application: Application) {
        private var icon = 0
        private var activity: Class<*>? = null

        fun setIcon(@DrawableRes icon: Int) = apply { this.icon = icon }

        fun setActivity(activity: Class<*>) = apply { this.activity = activity }

        fun build(): PeriodicNotification = PeriodicNotification(application, icon, activity).also { instance = it }
    }

    /** Fired by the alarm: posts the reminder. */
    class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            show(context)
        }
    }

    companion object {
        private const val CHANNEL_ID = "reminder"
        private const val NOTIFICATION_ID = 589243
        private const val INTERVAL = AlarmManager.INTERVAL_DAY

        /** The settings of the last build, null before it. */
        @JvmStatic
        var instance: PeriodicNotification? = null
            private set

        /** Schedules the reminder one interval from now, replacing any earlier schedule. */
        @JvmStatic
        fun init(context: Context) {
            val alarm = PendingIntent.getBroadcast(
                context, 0, Intent(context, Receiver::class.java), ActivityUtils.getPendingIntentFlags()
            )
            val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + INTERVAL, alarm)
        }

        /** Posts the reminder; its tap opens the built activity. Nothing before a build. */
        @JvmStatic
        fun show(context: Context) {
            val config = instance ?: return
            val target = config.activity ?: return
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, context.getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_DEFAULT)
                )
            }
            val open = Intent(context, target)
                .putExtra("notification_clicked", true)
                .putExtra("notification_type", "periodic")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(if (config.icon != 0) config.icon else android.R.drawable.sym_action_chat)
                .setContentTitle(context.getString(R.string.reminder_title))
                .setContentText(context.getString(R.string.reminder_text))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, open, ActivityUtils.getPendingIntentFlags()))
                .build()
            manager.notify(NOTIFICATION_ID, notification)
            init(context)
        }
    }
}
