/*
 * Lazily created singleton over a private SharedPreferences file that keeps the ad network data as
 * a JSON string. getInstance uses double-checked locking on a volatile field, so the first Context
 * passed creates the instance and later contexts are ignored. getInstanceIfReady returns the
 * existing instance, creates one only when given a non-null context, and otherwise returns null.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class AdPreferences {
    private static volatile AdPreferences instance;
    private static final Object lock = new Object();
    private SharedPreferences prefs;
    private final String keyId = "KEY_ID";
    private final String keyIsLogEnabled = "KEY_IS_LOG_ENABLED";
    private final String keyUserId = "KEY_USER_ID";
    private final String keyAppId = "KEY_APP_ID";
    private final String keyUserRegisterData = "KEY_USER_REGISTER_DATA";
    private final String keyServerDeltaTime = "KEY_SERVER_DELTA_TIME";
    private final String keyTemplatePrefix = "KEY_TEMPLATE_PREFIX";
    private final String keyTemplateVersions = "KEY_TEMPLATE_VERSIONS";
    private final String keyAdFcapValues = "KEY_AD_FCAP_VALUES";
    private final String keyCampaignTracked = "KEY_CAMPAIGN_TRACKED";
    private final String keyAdCacheCountry = "KEY_AD_CACHE_COUNTRY";
    private final String keyAdCacheState = "KEY_AD_CACHE_STATE";
    private final String keyAdCacheIdfa = "KEY_AD_CACHE_IDFA";
    private final String keyAdCacheConsent = "KEY_AD_CACHE_CONSENT";
    private final String keyAdNetworkData = "KEY_AD_NETWORK_DATA";
    /**
     * Default for a missing key: the text of an empty JSON object.
     */
    private final String emptyJson = (new JSONObject()).toString();

    private AdPreferences(Context context) {
        prefs = context.getSharedPreferences("AFAPREFS", Context.MODE_PRIVATE);
    }

    /**
     * Callers that pass null, as ImpressionTracker does, get null until an earlier call has
     * created the instance.
     */
    public static AdPreferences getInstanceIfReady(Context context) {
        if (instance != null) {
            return instance;
        } else if (context != null) {
            return getInstance(context);
        }
        return null;
    }

    public static AdPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AdPreferences(context);
                }
            }
        }
        return instance;
    }

    JSONObject getAdNetworkData() throws JSONException {
        // Returns an empty JSONObject when nothing was saved; stored text that is not valid JSON
        // throws JSONException.
        return new JSONObject(prefs.getString(keyAdNetworkData, emptyJson));
    }

    void setAdNetworkData(JSONObject data) {
        // apply writes to disk in the background, but the next getAdNetworkData already sees the
        // new string.
        prefs.edit().putString(keyAdNetworkData, data.toString()).apply();
    }
}
