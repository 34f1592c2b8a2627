package com.valdetec.coinscanneridentifierapp24.periodicnotification

import android.app.Application
import android.content.Context
import androidx.annotation.DrawableRes

/**
 * The reminder notification's settings, kept for the process by [Builder.build]. What MyApplication
 * and NotificationInitializer call; the reminder itself (schedule and tap intent with
 * `notification_clicked`/`notification_type`) is issue 6's.
 */
class PeriodicNotification private constructor(val context: Context, @DrawableRes val icon: Int, val activity: Class<*>?) {

    class Builder(private val application: Application) {
        private var icon = 0
        private var activity: Class<*>? = null

        fun setIcon(@DrawableRes icon: Int) = apply { this.icon = icon }

        fun setActivity(activity: Class<*>) = apply { this.activity = activity }

        fun build(): PeriodicNotification = PeriodicNotification(application, icon, activity).also { instance = it }
    }

    companion object {
        /** The settings of the last build, null before it. */
        @JvmStatic
        var instance: PeriodicNotification? = null
            private set

        /** Called by NotificationInitializer at each splash. */
        @JvmStatic
        fun init(context: Context) {}
    }
}
