/*
 * Builds notification channel objects; this code only constructs them and never registers them.
 */
package app.launcher

import android.app.NotificationChannel
import android.os.Build
import androidx.annotation.RequiresApi

/** Notification channels of the app's notifications. */
object NotificationChannels {
    /**
     * Static for Java callers, and only callable on API 26 or later.
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun createChannel(id: String, name: String, importance: Int) = NotificationChannel(id, name, importance)
}
