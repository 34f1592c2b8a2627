/*
 * Records, per ad type, which playback milestones happened and when, persisted as one JSON object
 * through AdPreferences. The first recordEvent call loads the saved map once through
 * loadFromPrefs. Each call then updates that type's AdStatus under the statusMap monitor and
 * rewrites the whole map to preferences. A milestone flag is set only on its first occurrence, so
 * its time marks that moment, while the quartile only grows. Exceptions during load or save are
 * printed and swallowed.
 */
package app.ads;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ImpressionTracker {
    private static final Object lock = new Object();
    private static ImpressionTracker instance;
    /**
     * Maps each ad type string to its AdStatus and also serves as the monitor for loading and
     * updates.
     */
    private final ConcurrentHashMap statusMap = new ConcurrentHashMap();
    private long lastImpression = 0;
    /**
     * Time, in epoch milliseconds, of the latest milestone change across all ad types.
     */
    private long lastChange = 0;
    private long lastSync = 0;
    private boolean loaded = false;
    private int eventCount = 0;
    private int failCount = 0;

    private void loadFromPrefs() {
        // The outer test skips the lock once loaded, and the inner test stops a thread that waited
        // on the lock from loading a second time.
        if (!loaded) {
            synchronized (statusMap) {
                if (loaded) return;
                try {
                    // An exception stops the load where it happens, and entries already put stay
                    // in the map. loaded is still set below, so the load is not retried.
                    JSONObject adData = AdPreferences.getInstanceIfReady(null).getAdNetworkData();
                    Iterator<String> keys = adData.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONObject json = adData.getJSONObject(key);
                        AdStatus status = new AdStatus();
                        status.fromJson(json);
                        statusMap.put(key, status);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loaded = true;
            }
        }
    }

    /**
     * Writes every ad type's status back to the store loadFromPrefs reads.
     */
    private void saveToPrefs() throws org.json.JSONException {
        // Built fresh each time, so the stored JSON holds exactly the current map entries.
        JSONObject adData = new JSONObject();
        for (Object key : statusMap.keySet()) {
            adData.put((String) key, ((AdStatus) statusMap.get(key)).toJson());
        }
        AdPreferences.getInstanceIfReady(null).setAdNetworkData(adData);
    }

    public static ImpressionTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ImpressionTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Milestone flags with their first-occurrence times in epoch milliseconds, the highest
     * quartile seen, and the time of the last change.
     */
    public static class AdStatus  {
        public boolean impressed;
        public long impressionTime;
        public boolean clicked;
        public long clickTime;
        public boolean completed;
        public long completeTime;
        public int quartile;
        public boolean dismissed;
        public long dismissTime;
        public boolean ftsReached;
        public long ftsTime;
        public long sentTime;
        public long changedTime;


        /**
         * Missing keys default to false or 0, a null argument leaves every field as it was, and
         * the impression time is read from the key "time".
         */
        public void fromJson(JSONObject json) {
            if (json != null) {
                impressed = json.optBoolean("impression", false);
                impressionTime = json.optLong("time", 0);
                clicked = json.optBoolean("click", false);
                clickTime = json.optLong("click_time", 0);
                completed = json.optBoolean("complete", false);
                completeTime = json.optLong("complete_time", 0);
                dismissed = json.optBoolean("dismiss", false);
                dismissTime = json.optLong("dismiss_time", 0);
                ftsReached = json.optBoolean("fts", false);
                ftsTime = json.optLong("fts_time", 0);
                quartile = json.optInt("quartile", 0);
                sentTime = json.optLong("sent", 0);
                changedTime = json.optLong("changed", 0);
            }
        }

        /**
         * The same keys fromJson reads.
         */
        public JSONObject toJson() throws org.json.JSONException {
            return new JSONObject().put("impression", impressed).put("time", impressionTime)
                    .put("click", clicked).put("click_time", clickTime)
                    .put("complete", completed).put("complete_time", completeTime)
                    .put("dismiss", dismissed).put("dismiss_time", dismissTime)
                    .put("fts", ftsReached).put("fts_time", ftsTime)
                    .put("quartile", quartile).put("sent", sentTime).put("changed", changedTime);
        }
    }

    /**
     * value matters only for event 4, the quartile. For example, with the quartile at 2, a value
     * of 1 is ignored, while 3 stores 3 and stamps changedTime. Unknown event codes change
     * nothing, but the map is still stored and saved.
     */
    public void recordEvent(int event, String adType, int value) {
        try {
            loadFromPrefs();
            synchronized (statusMap) {
                AdStatus status;
                // A new AdStatus enters the map only through the put below.
                if (statusMap.containsKey(adType)) {
                    status = (AdStatus)statusMap.get(adType);
                } else {
                    status = new AdStatus();
                }
                long time = System.currentTimeMillis();

                // 1 impression, 2 click, 3 complete, 4 quartile, 5 dismiss, 6 fts
                switch (event) {
                    case 1:
                        if (!status.impressed) {
                            status.impressed = true;
                            status.impressionTime = time;
                            status.changedTime = time;
                            lastChange = time;
                        }
                        break;
                    case 2:
                        if (!status.clicked) {
                            status.clickTime = time;
                            status.clicked = true;
                            status.changedTime = time;
                            lastChange = time;
                        }
                        break;
                    case 3:
                        if (!status.completed) {
                            status.completeTime = time;
                            status.completed = true;
                            status.changedTime = time;
                            lastChange = time;
                        }
                        break;
                    case 4:
                        if (value > status.quartile) {
                            status.quartile = value;
                            status.changedTime = time;
                            lastChange = time;
                        }
                        break;
                    case 5:
                        if (!status.dismissed) {
                            status.dismissTime = time;
                            status.dismissed = true;
                            status.changedTime = time;
                            lastChange = time;
                        }
                        break;
                    case 6:
                        if (!status.ftsReached) {
                            status.ftsReached = true;
                            status.ftsTime = time;
                            status.changedTime = time;
                            lastChange = time;
                        }
                        break;
                }
                // The put runs even when nothing changed, so an ad type seen for the first time
                // gets an all-default entry.
                statusMap.put(adType, status);
                // Saving inside the lock stops a concurrent call from writing an older snapshot
                // over a newer one.
                saveToPrefs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
