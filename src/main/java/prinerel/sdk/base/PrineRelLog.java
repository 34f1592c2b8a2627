/*
 * Writes SDK messages to Android's log under the single PRINEREL_LOG tag, with log and debug both
 * at debug level, and decides whether the SDK runs in test mode.
 */
package prinerel.sdk.base;

import android.util.Log;

/**
 * The SDK's log, under one tag. Test mode is on for a tester device or a debuggable app.
 */
public class PrineRelLog {
    private static final String TAG = "PRINEREL_LOG";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void verbose(String message) {
        Log.v(TAG, message);
    }

    public static boolean isTestMode() {
        PrineRel sdk = PrineRel.getInstance();
        // A debuggable app is in test mode even without a tester entry. Otherwise the result
        // depends on storage, so before PrineRelStorage.initialize has run it is false.
        if (sdk.getContext() != null
                && (sdk.getContext().getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            return true;
        }
        PrineRelStorage storage = PrineRelStorage.getInstance();
        return storage != null && storage.getTesterConfig() != null;
    }
}
