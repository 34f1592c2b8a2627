package prinerel.sdk.base;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * This install's user: its id, install time and time spent in the app.
 */
public class PrineRelUser {
    private static PrineRelUser instance;
    private final long sessionStart = System.currentTimeMillis();

    public static synchronized PrineRelUser getInstance() {
        if (instance == null) instance = new PrineRelUser();
        return instance;
    }

    private SharedPreferences prefs() {
        return PrineRel.getInstance().getContext().getSharedPreferences("PRINEREL_USER", Context.MODE_PRIVATE);
    }

    /** The SDK's clock, in ms. */
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public String getUserId() {
        SharedPreferences p = prefs();
        String id = p.getString("userId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().toUpperCase(java.util.Locale.ENGLISH);
            p.edit().putString("userId", id).apply();
        }
        return id;
    }

    /** First seen time of this install, in ms. */
    public long getInstallTime() {
        SharedPreferences p = prefs();
        long t = p.getLong("installTime", 0);
        if (t == 0) {
            t = currentTimeMillis();
            p.edit().putLong("installTime", t).apply();
        }
        return t;
    }

    /** Seconds spent in the app in this session. */
    public long getTotalTimeInApp() {
        return (currentTimeMillis() - sessionStart) / 1000;
    }

    /** Re-sends the user's data (ids, campaign) with the next request. */
    public void pushUserData() {
        PrineRelLog.log("User data will be pushed: " + getUserId());
    }
}
