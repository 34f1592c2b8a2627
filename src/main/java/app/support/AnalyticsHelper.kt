/*
 * Sends analytics events through FirebaseEventLogger: an ad-impression event that carries a USD
 * value, and free-form events with no parameters whose names are cut to forty characters.
 */
package app.support

import android.content.Context
import android.os.Bundle

object AnalyticsHelper {
    fun logAdImpression( context: Context?, value: Double?) {
        // Null, zero and negative values are dropped, so no impression is logged for them; a null
        // context also logs nothing.
        if (value != null && value > 0.0) {
            Bundle().apply {
                putString("currency", "USD")
                putDouble("value", value)
            }.also { bundle ->
                context?.let {
                    FirebaseEventLogger.logEvent(it, EVENT_AD_IMPRESSION, bundle)
                }
            }
        }
    }

    private const val MAX_EVENT_NAME_LENGTH = 40

    @JvmStatic
    fun logEvent(context: Context?, eventString: String?) {
        // A null name or null context logs nothing, and a 50-character name is sent as its first
        // 40 characters.
        if (eventString != null)
            context
                ?.let { FirebaseEventLogger.logEvent(it, eventString.take(MAX_EVENT_NAME_LENGTH), null) }
    }

    private const val EVENT_AD_IMPRESSION = "ad_impression"
}
