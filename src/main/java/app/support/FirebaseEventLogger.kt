/*
 * Forwards one named event and its optional parameter bundle to the Firebase Analytics instance
 * for the given context, fetching that instance on every call.
 */
package app.support

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseEventLogger {
    fun logEvent(
        context: Context,
        eventString: String,
        params: Bundle? = null
    ) {
        FirebaseAnalytics.getInstance(context)
            .logEvent(eventString, params)
    }
}
