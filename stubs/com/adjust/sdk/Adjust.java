// Stand-in for the Adjust SDK (com.adjust.sdk, v4 sync reads and v5 callbacks as the code calls
// them). In memory: initSdk starts it with an ad id, trackEvent records the events it would send.
package com.adjust.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Adjust {
    private static AdjustConfig config;
    private static String adid;
    private static final List<AdjustEvent> trackedEvents = new ArrayList<>();

    public static void initSdk(AdjustConfig adjustConfig) {
        config = adjustConfig;
        if (adid == null) adid = UUID.randomUUID().toString().replace("-", "");
    }

    public static boolean isEnabled() {
        return config != null;
    }

    public static void isEnabled(Context context, OnIsEnabledListener listener) {
        listener.onIsEnabledRead(isEnabled());
    }

    public static String getAdid() {
        return adid;
    }

    public static void getAdid(OnAdidReadListener listener) {
        listener.onAdidRead(adid);
    }

    public static String getSdkVersion() {
        return "android5.0.0-standin";
    }

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }

    public static void setPushToken(String token, Context context) {
    }

    /** The events "sent" since start, oldest first. */
    public static List<AdjustEvent> getTrackedEvents() {
        return new ArrayList<>(trackedEvents);
    }
}
