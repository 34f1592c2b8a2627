// Stand-in for Google's User Messaging Platform consent form (UMP is not served here): a plain
// dialog that asks for consent to personalised ads and reports the answer, or an error when the
// screen is gone.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;

public class ConsentForm {
    public static final int ERROR_ACTIVITY_GONE = 1;

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(boolean consented, FormError error);
    }

    public static class FormError {
        private final int errorCode;
        private final String message;

        public FormError(int errorCode, String message) {
            this.errorCode = errorCode;
            this.message = message;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getMessage() {
            return message;
        }
    }

    public static void show(Activity activity, OnConsentFormDismissedListener listener) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            listener.onConsentFormDismissed(false, new FormError(ERROR_ACTIVITY_GONE, "The activity is not available"));
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Your privacy")
                .setMessage("We and our partners use your data to show personalised ads. Do you consent?")
                .setCancelable(false)
                .setPositiveButton("Consent", (d, w) -> listener.onConsentFormDismissed(true, null))
                .setNegativeButton("Do not consent", (d, w) -> listener.onConsentFormDismissed(false, null))
                .show();
    }
}
