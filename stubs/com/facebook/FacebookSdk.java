// Stand-in for the Facebook SDK's FacebookSdk (not rebuilt): only the automatic app-event
// logging flag, on by default as in the SDK.
package com.facebook;

public class FacebookSdk {
    private static boolean autoLogAppEventsEnabled = true;

    public static boolean getAutoLogAppEventsEnabled() {
        return autoLogAppEventsEnabled;
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }
}
