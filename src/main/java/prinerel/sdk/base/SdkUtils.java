package prinerel.sdk.base;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * App and device facts the SDK reports with its requests.
 */
public class SdkUtils {

    /** Whether built-in defaults switch the optional SDK features on. */
    public static boolean isRicherDefaults() {
        return false;
    }

    /** The app's version name; withoutSuffix drops anything after a '-' (e.g. "1.2-debug"). */
    public static String getVersionName(Context context, boolean withoutSuffix) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (name == null) return "";
            int dash = name.indexOf('-');
            return withoutSuffix && dash > 0 ? name.substring(0, dash) : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** "wifi", "cellular", "other" or "none". */
    public static String getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null) return "none";
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return "wifi";
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return "cellular";
        return "other";
    }

    /** A rough device class: cores times ten plus memory in GB. */
    public static int getDeviceScore(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (am != null) am.getMemoryInfo(info);
        return Runtime.getRuntime().availableProcessors() * 10 + (int) (info.totalMem >> 30);
    }
}
