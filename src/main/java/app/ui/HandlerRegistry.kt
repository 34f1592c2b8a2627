package app.ui

import android.content.Context
import android.os.Bundle
import app.support.FirebaseEventLogger

object HandlerRegistry {
    /**
     * Calls are silently dropped until handler is set.
     */
    var handler: ScheduledHandler? = null

    fun runWithHandler(block: () -> Unit) {
        handler?.showAdThenRun(block)
    }

    fun post(block: () -> Unit) = runWithHandler(block)

    fun execute(block: () -> Unit) = runWithHandler(block)

    fun postTagged(tag: String, runnable: Runnable?) {
        handler?.launchPaywall(tag, runnable)
    }

    /** Logged through the handler's context; dropped like the rest while no handler is set. */
    fun logEvent(name: String, bundle: Bundle?) {
        (handler as? Context)?.let { FirebaseEventLogger.logEvent(it, name, bundle) }
    }
}
