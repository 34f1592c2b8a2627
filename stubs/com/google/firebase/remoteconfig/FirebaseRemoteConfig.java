// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config). In memory: defaults
// are kept, a fetch brings the values a test put with setFetchedValues (none otherwise; at once, or
// once the main looper runs when a test set answerLater) or fails with the fetchFailure a test set,
// activate makes the fetched values live. Sources: REMOTE for live fetched values, DEFAULT for keys
// in the defaults, STATIC for the rest.
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static FirebaseRemoteConfig instance;
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private Map<String, String> server = new HashMap<>();

    /** When set, a fetch fails with this exception and brings nothing (test hook). */
    public static Exception fetchFailure;

    /**
     * When set, a fetch's answer arrives once the main looper runs, after the call has returned, as
     * a real server's does (test hook).
     */
    public static boolean answerLater;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** What the stand-in "server" answers to the next fetch. */
    public void setFetchedValues(Map<String, String> values) {
        server = new HashMap<>(values);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> e : values.entrySet()) defaults.put(e.getKey(), String.valueOf(e.getValue()));
        return Tasks.forResult(null);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        if (fetchFailure != null) return Tasks.forException(fetchFailure);
        TaskCompletionSource<Void> answer = new TaskCompletionSource<>();
        Runnable arrive = () -> {
            fetched.clear();
            fetched.putAll(server);
            answer.setResult(null);
        };
        if (answerLater) new Handler(Looper.getMainLooper()).post(arrive);
        else arrive.run();
        return answer.getTask();
    }

    public Task<Boolean> activate() {
        boolean changed = !fetched.equals(active);
        active.clear();
        active.putAll(fetched);
        return Tasks.forResult(changed);
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        if (active.containsKey(key)) return new FirebaseRemoteConfigValue(active.get(key), VALUE_SOURCE_REMOTE);
        if (defaults.containsKey(key)) return new FirebaseRemoteConfigValue(defaults.get(key), VALUE_SOURCE_DEFAULT);
        return new FirebaseRemoteConfigValue("", VALUE_SOURCE_STATIC);
    }

    public long getLong(String key) {
        return getValue(key).asLong();
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    public boolean getBoolean(String key) {
        return getValue(key).asBoolean();
    }

    public Set<String> getKeysByPrefix(String prefix) {
        Set<String> keys = new TreeSet<>();
        for (String k : defaults.keySet()) if (k.startsWith(prefix)) keys.add(k);
        for (String k : active.keySet()) if (k.startsWith(prefix)) keys.add(k);
        return keys;
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (String k : defaults.keySet()) all.put(k, getValue(k));
        for (String k : active.keySet()) all.put(k, getValue(k));
        return all;
    }
}
