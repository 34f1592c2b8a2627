/*
 * Sends app-level events to the event logger, each with a bundle holding the measured time under
 * the "time" key; a null context drops the event.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import app.support.FirebaseEventLogger

/**
 * App-level analytics events, each with the time it measured.
 */
object Analytics {
    enum class Event(val eventName: String) {
        REMOTE_CONFIG_LOADED("remote_config_loaded")
    }

    fun logEvent(context: Context?, event: Event, timeMs: Long) {
        if (context == null) return
        FirebaseEventLogger.logEvent(context, event.eventName, Bundle().apply { putLong("time", timeMs) })
    }
}
