package ads.interstitial

import android.app.Activity
import android.content.Context
import app.core.CountryCodes
import com.google.android.ump.ConsentForm
import prinerel.sdk.base.PrineRelStorage

/**
 * Asks for ad consent where the user's region needs it (EU/EEA, UK, Switzerland, Canada). The
 * answer is kept, so the form shows once unless the user asks again (isRetry).
 */
class ConsentManager {
    companion object {
        fun interface ConsentResultListener {
            fun onConsentResult(isConsented: Boolean)
        }

        fun interface ConsentErrorListener {
            fun onConsentError(code: Int, errorMessage: String)
        }

        private const val PREFS = "consent"
        private const val KEY_CONSENTED = "consented"

        fun isConsentRequired(context: Context): Boolean {
            PrineRelStorage.initialize(context)
            val storage = PrineRelStorage.getInstance()
            return CountryCodes.isEuropeanUnion(storage) || CountryCodes.isCanada(storage)
        }

        /**
         * Reports the consent (true where none is needed) or the form's error, then runs onDone,
         * once either way.
         */
        fun requestConsent(
            onDone: () -> Unit,
            activity: Activity,
            isRetry: Boolean,
            resultListener: ConsentResultListener?,
            errorListener: ConsentErrorListener?
        ) {
            if (!isConsentRequired(activity)) {
                resultListener?.onConsentResult(true)
                onDone()
                return
            }
            val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            if (!isRetry && prefs.contains(KEY_CONSENTED)) {
                resultListener?.onConsentResult(prefs.getBoolean(KEY_CONSENTED, false))
                onDone()
                return
            }
            ConsentForm.show(activity) { consented, error ->
                if (error != null) {
                    errorListener?.onConsentError(error.errorCode, error.message)
                } else {
                    prefs.edit().putBoolean(KEY_CONSENTED, consented).apply()
                    resultListener?.onConsentResult(consented)
                }
                onDone()
            }
        }

        /** Tells whether this user's region needs consent, so a screen can offer to change it. */
        fun requestConsent(activity: Activity?, callback: (Boolean) -> Unit) {
            callback(activity != null && isConsentRequired(activity))
        }
    }
}
