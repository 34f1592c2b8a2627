// Stand-in for the AppsFlyer SDK's AppsFlyerLib: a per-install uid, no reporting.
package com.appsflyer;

import android.content.Context;

import java.util.UUID;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /**
     * This does nothing, whereas AppsFlyer's setDebugLog switches its debug logging.
     */
    public void setDebugLog(boolean enabled) {
    }

    public String getAppsFlyerUID(Context context) {
        android.content.SharedPreferences p = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        String uid = p.getString("AF_INSTALLATION", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + UUID.randomUUID().getMostSignificantBits();
            p.edit().putString("AF_INSTALLATION", uid).apply();
        }
        return uid;
    }

    public String getSdkVersion() {
        return "6.0.0-standin";
    }
}
