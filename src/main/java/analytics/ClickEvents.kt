package analytics

import android.content.Context
import app.support.AnalyticsHelper

/** Logs a click event under [eventName]. */
fun logClickEvent(context: Context?, eventName: String) {
    AnalyticsHelper.logEvent(context, eventName)
}
