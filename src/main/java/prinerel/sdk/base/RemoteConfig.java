/*
 * Serves remote configuration values to callers and fetches that configuration from the server.
 * fetchRemoteConfig sends a REMOTE_CONFIG request and keeps the default and test sections of the
 * reply. The typed getters read through loadConfig, which uses a copy persisted in storage while
 * initialization is running and the zone store's live config once it completes. Test configuration
 * takes priority over default values only while test mode is on.
 */
package prinerel.sdk.base;

import android.util.Log;

import java.util.Iterator;

import org.json.JSONObject;

import callback.RequestCallback;
import zone.cache.AdRequest;

@SuppressWarnings("unused")
public class RemoteConfig {

    private static RemoteConfig instance;
    private JSONObject defaultConfig;
    private JSONObject testConfig;
    /**
     * Storage copy used while initialization is still running; it is read again on each call only
     * while it is still null.
     */
    private JSONObject cachedConfig;
    /**
     * Set once the live config has been written to storage, so later reads skip the write until
     * resetFetched clears it.
     */
    private boolean fetched;

    public interface RemoteConfigListener {
        void onSuccess();

        void onFail(String error);
    }

    public static RemoteConfig getInstance() {
        if (instance == null) {
            synchronized (RemoteConfig.class) {
                if (instance == null) {
                    instance = new RemoteConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when initialization has not started, so every getter then falls back to its
     * default value.
     */
    private JSONObject loadConfig() {
        if (!PrineRel.getInstance().isInitCompleted()) {
            if (!PrineRel.getInstance().isInitStarted()) {
                Log.w("PRINEREL_LOG", "Call PrineRel initialization before using PrineRel Remote Config ..!");
                return null;
            }
            if (cachedConfig == null) {
                cachedConfig = PrineRelStorage.getInstance().getRemoteConfig();
            }
            return cachedConfig;
        }
        JSONObject liveConfig = ZoneStore.getInstance().getRemoteConfig();
        if (liveConfig != null && !fetched) {
            fetched = true;
            PrineRelStorage.getInstance().saveRemoteConfig(liveConfig);
        }
        return liveConfig;
    }

    // Copies every key of source that target does not have yet.
    private JSONObject mergeMissing(JSONObject target, JSONObject source) {
        // A null target becomes a new empty object, so the result is never null, and keys already
        // in target win. For example, target {a:1} with source {a:2,b:3} gives {a:1,b:3}, written
        // into target itself.
        if (target == null) {
            target = new JSONObject();
        }
        if (source != null) {
            Iterator<String> keys = source.keys();
            try {
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (!target.has(key)) {
                        target.put(key, source.get(key));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return target;
    }

    protected void setDefaultConfig(JSONObject config) {
        defaultConfig = config;
    }

    protected void setTestConfig(JSONObject config) {
        testConfig = config;
    }

    protected void fetchRemoteConfig(final RemoteConfigListener listener) {

        // A remote config version of zero or less means no request is sent, and the listener gets
        // success at once.
        if (PrineRel.getInstance().getConfiguration().getRemoteConfigVersion() <= 0) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }

        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onSuccess(Object responseObject) {
                handleResponse((JSONObject) responseObject);
            }

            public void handleResponse(JSONObject jsonObject) {
                // Creates storage from the SDK context when none exists yet, before either section
                // is stored.
                if (PrineRelStorage.getInstance() == null) {
                    PrineRelStorage.initialize(PrineRel.getInstance().getContext());
                }
                try {
                    // Only a null reply is skipped here. Each section is stored only when it is
                    // present and non-empty, so a missing or empty section keeps the earlier
                    // value.
                    if (jsonObject != null && jsonObject.length() >= 0) {
                        if (jsonObject.has("RemoteConfig") && jsonObject.getJSONObject("RemoteConfig").length() > 0) {
                            RemoteConfig.getInstance().setDefaultConfig(jsonObject.getJSONObject("RemoteConfig"));
                        }
                        if (jsonObject.has("TestRemoteConfig") && jsonObject.getJSONObject("TestRemoteConfig").length() > 0) {
                            RemoteConfig.getInstance().setTestConfig(jsonObject.getJSONObject("TestRemoteConfig"));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Success is reported even when parsing threw, because the catch block does not
                // return.
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(String error, Exception exception) {
                PrineRelLog.log("PRINEREL SDK Remote Config fetch error " + error);
                if (exception != null) {
                    exception.printStackTrace();
                }
                if (listener != null) {
                    listener.onFail(error);
                }
            }
        };

        AdRequest adRequest = new AdRequest(AdRequest.RequestType.REMOTE_CONFIG, "", requestCallback);
        adRequest.send("");
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        JSONObject config = loadConfig();
        // A null or empty key, or an unavailable config, returns defaultValue unchanged.
        if (config != null && key != null && !"".equals(key)) {
            return config.optBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    public Long getLong(String key, Long defaultValue) {
        JSONObject config = loadConfig();
        if (config != null && key != null && !"".equals(key)) {
            // With a null default, a missing key gives null rather than 0, while a present key
            // whose value is not a number gives 0 from optLong.
            if (defaultValue == null) return config.has(key) ? config.optLong(key) : null;
            return config.optLong(key, defaultValue);
        }
        return defaultValue;
    }

    public String getString(String key, String defaultValue) {
        JSONObject config = loadConfig();
        if (config != null && key != null && !"".equals(key)) {
            return config.optString(key, defaultValue);
        }
        return defaultValue;
    }

    protected JSONObject getActiveConfig() {
        // In test mode the test config replaces the default as a whole, not key by key.
        if (PrineRelLog.isTestMode() && testConfig != null) {
            return testConfig;
        } else {
            return defaultConfig;
        }
    }

    /**
     * Keys come first from testConfig, then secondaryConfig, then defaultConfig, and the merge
     * writes into secondaryConfig and testConfig themselves. For example, default {a:1,b:1},
     * secondary {b:2} and test {a:3} give {a:3,b:2}. With no secondary config and test mode off,
     * defaultConfig itself is returned.
     */
    protected JSONObject mergeWithConfig(JSONObject secondaryConfig) {
        JSONObject config = this.defaultConfig;
        if (secondaryConfig != null) {
            config = mergeMissing(secondaryConfig, config);
        }
        //Test Config yüksek önceliğe sahip
        if (PrineRelLog.isTestMode() && testConfig != null) {
            return mergeMissing(testConfig, config);
        }
        return config;
    }

    protected boolean hasTestConfig() {
        return PrineRelLog.isTestMode() && testConfig != null;
    }

    /**
     * Clearing the flag makes the next loadConfig after initialization save the live config to
     * storage again.
     */
    protected void resetFetched() {
        fetched = false;
    }
}
