/*
 * Keeps the SDK's persisted state in one private SharedPreferences file, each value under a fixed
 * key or a prefix plus an id (cap_, freq_, response_, anomaly_). The single instance is made by
 * initialize from the application context, and getInstance returns null until then, so callers
 * must initialize first. JSON values are stored as text and parsed back through readJson. Writes
 * use apply, which updates the in-memory preferences at once and saves to disk later.
 */
package prinerel.sdk.base;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;

import app.config.AnomalyInfo;
import app.config.CapCounters;
import app.config.RemoteConfig;
import app.config.ValueTimestamp;
import zone.cache.AdRequest;
import zone.cache.CachedResponse;

/**
 * The SDK's persisted state in one SharedPreferences file: caps, frequency windows, the remote
 * config, cached server responses, attribution ids, the revenue queue and anomalies.
 * getInstance() is null until initialize has run.
 */
public class PrineRelStorage {
    /**
     * Set once by initialize and never reset afterwards.
     */
    private static PrineRelStorage instance;
    private final SharedPreferences prefs;

    private PrineRelStorage(Context context) {
        prefs = context.getSharedPreferences("PRINEREL_PREFS", Context.MODE_PRIVATE);
    }

    public static PrineRelStorage getInstance() {
        return instance;
    }

    public static synchronized void initialize(Context context) {
        // A second call, or a null context, leaves the current instance untouched.
        if (instance == null && context != null) {
            instance = new PrineRelStorage(context.getApplicationContext());
        }
    }

    /**
     * Returns null both when the key is absent and when its text is not a JSON object, so callers
     * cannot tell the two apart.
     */
    private JSONObject readJson(String key) {
        String s = prefs.getString(key, null);
        if (s == null) return null;
        try {
            return new JSONObject(s);
        } catch (Exception e) {
            return null;
        }
    }

    /** Fills counts in place from the stored fields of the same names. */
    public void loadCapState(String capKey, CapCounters counts) {
        JSONObject json = readJson("cap_" + capKey);
        if (json == null) return;
        try {
            // Walks the public fields of CapCounters by reflection, so a field missing from the
            // stored JSON keeps its current value in counts. int fields are read as int and every
            // other type as long. An exception stops the loop after printing, keeping the fields
            // already set.
            for (Field f : CapCounters.class.getFields()) {
                if (!json.has(f.getName())) continue;
                if (f.getType() == int.class) f.setInt(counts, json.getInt(f.getName()));
                else f.setLong(counts, json.getLong(f.getName()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveCapState(String capKey, CapCounters counts) {
        JSONObject json = new JSONObject();
        try {
            // Each field is written under its own name, the same names loadCapState looks up. If
            // reflection fails part way, the fields put so far are still saved below.
            for (Field f : CapCounters.class.getFields()) json.put(f.getName(), f.get(counts));
        } catch (Exception e) {
            e.printStackTrace();
        }
        prefs.edit().putString("cap_" + capKey, json.toString()).apply();
    }

    public void loadFrequencyState(String zoneId, ValueTimestamp data) {
        // The current values of data serve as defaults, so a zone with nothing stored keeps what
        // it had.
        data.count = prefs.getInt("freq_count_" + zoneId, data.count);
        data.timestamp = prefs.getLong("freq_time_" + zoneId, data.timestamp);
    }

    public void saveFrequencyState(String zoneId, ValueTimestamp data) {
        prefs.edit().putInt("freq_count_" + zoneId, data.count).putLong("freq_time_" + zoneId, data.timestamp).apply();
    }

    public JSONObject getRemoteConfig() {
        return readJson("remote_config");
    }

    public void saveRemoteConfig(JSONObject config) {
        prefs.edit().putString("remote_config", config.toString()).apply();
    }

    public boolean isInstallReferrerSaved() {
        // Checks only that the key exists, whatever value it holds.
        return prefs.contains("install_referrer");
    }

    public void setInstallReferrer(String referrer) {
        prefs.edit().putString("install_referrer", referrer).apply();
    }

    public String getAdjustId() {
        return prefs.getString("adjust_id", null);
    }

    public void setAdjustId(String id) {
        prefs.edit().putString("adjust_id", id).apply();
    }

    public String getAppsFlyerId() {
        return prefs.getString("appsflyer_id", null);
    }

    public void setAppsFlyerId(String id) {
        prefs.edit().putString("appsflyer_id", id).apply();
    }

    public String getAirbridgeId() {
        return prefs.getString("airbridge_id", null);
    }

    public void setAirbridgeId(String id) {
        prefs.edit().putString("airbridge_id", id).apply();
    }

    /** Queues a revenue record (JSON text), with the country it was earned in. */
    public synchronized void addRevenue(String revenueJson, String country) {
        JSONArray queue;
        try {
            // The whole queue is one JSON array text that is read, extended and rewritten.
            // synchronized keeps two concurrent adds on this instance from dropping each other's
            // record. Unparsable stored text or revenue JSON abandons the new record and leaves
            // the stored queue as it was.
            queue = new JSONArray(prefs.getString("revenue_queue", "[]"));
            // put replaces any Country the revenue object already carried.
            queue.put(new JSONObject(revenueJson).put("Country", country));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        prefs.edit().putString("revenue_queue", queue.toString()).apply();
    }

    /** This device's tester entry, as the last config that listed it saved it. */
    public RemoteConfig.TesterConfig getTesterConfig() {
        JSONObject json = readJson("tester");
        return json == null ? null : new RemoteConfig.TesterConfig(json);
    }

    public void setTesterConfig(RemoteConfig.TesterConfig tester) {
        prefs.edit().putString("tester", tester.toJsonString()).apply();
    }

    /** The user's country code, upper case, as the server or the device gave it. */
    public String getCountry() {
        // With no stored country, falls back to the default locale's country, upper-cased with
        // English rules so the device language cannot change the letters. For example, a locale of
        // en_US gives US.
        return prefs.getString("country", java.util.Locale.getDefault().getCountry().toUpperCase(java.util.Locale.ENGLISH));
    }

    public void setCountry(String country) {
        prefs.edit().putString("country", country).apply();
    }

    /** The stored anomaly of a zone, "" when there is none. */
    public String getAnomaly(String zoneName) {
        return prefs.getString("anomaly_" + zoneName, "");
    }

    public void clearAnomaly(String zoneName) {
        prefs.edit().remove("anomaly_" + zoneName).apply();
    }

    public void putAnomaly(AnomalyInfo info) {
        prefs.edit().putString("anomaly_" + info.zoneName, info.toString()).apply();
    }

    public CachedResponse getCachedResponse(String cacheKey) {
        String s = prefs.getString("response_" + cacheKey, null);
        return s == null ? null : new CachedResponse(s);
    }

    public void putCachedResponse(AdRequest.RequestType type, String cacheKey, CachedResponse response) {
        // Only the cache key forms the preference key; the request type plays no part in where the
        // response is stored.
        prefs.edit().putString("response_" + cacheKey, response.getData().toString()).apply();
    }

    public int getShowDurationReports() {
        return prefs.getInt("show_duration_reports", 0);
    }

    public void addShowDurationReport() {
        // Counts up from 0, reading the current value through getShowDurationReports before
        // writing it back one higher.
        prefs.edit().putInt("show_duration_reports", getShowDurationReports() + 1).apply();
    }
}
