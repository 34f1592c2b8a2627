/*
 * Decides whether ads, tags and zones are currently capped, and advances the counters after an
 * impression. Each check method finds or creates a CapCounters object under a prefixed key in
 * capStates, with saved state loaded on first use. It copies the current cap limits into that
 * object and compares its counts and start times with the clock. recordImpression and
 * updateTimestamps act only on keys a check method has already put in the map, so a check must
 * come first for a key; they use the limits stored by that check to choose which counters to
 * advance, then persist the object. checkFrequencyLimit keeps its own per-zone counts in the
 * separate counters map.
 */
package prinerel.sdk.base;

import prinerel.sdk.model.PrineRelBannerResponseItem;
import app.config.AdResponse;
import app.config.CapCounters;
import app.config.TimedFlag;
import app.config.ValueTimestamp;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps cap counters per key in memory. A key's counters are loaded from PrineRelStorage the first
 * time a check method sees that key, and are reused from the map after that.
 */
public class CapManager {
    /**
     * Double-checked locking: the volatile field makes the instance written inside the lock
     * visible to threads that read it without locking.
     */
    private static volatile CapManager instance = null;
    private static final Object lock = new Object();

    // Key → CapCounters
    private ConcurrentHashMap capStates = new ConcurrentHashMap<>();
    // Key → ValueTimestamp (for checkFrequencyLimit)
    private ConcurrentHashMap counters = new ConcurrentHashMap<>();

    public static CapManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null)
                    instance = new CapManager();
            }
        }
        return instance;
    }

    /**
     * Returns false when any active cap blocks the item. Each of the three sections uses its own
     * key, so the hourly/daily/interval, NFFC and NFFC2 counters for one network and placement are
     * tracked apart. Every section is evaluated before returning, except NFFC2, which returns at
     * once.
     */
    public boolean canShowBanner(PrineRelBannerResponseItem item) {
        boolean result = true;
        String capKey;

        // 1. FFC (daily + hourly + impression interval)
        if (item.fcapHourly > 0 || item.fcapDaily > 0 || item.impressionInterval > 0) {
            // Key shape is network*placementId; recordImpression must be given this same string to
            // count against these caps.
            capKey = item.network + "*" + item.placementId;

            CapCounters counts;
            if (capStates.containsKey(capKey)) {
                counts = (CapCounters) capStates.get(capKey);
            } else {
                counts = new CapCounters();
                capStates.put(capKey, counts);
                // The new object goes into the map before loading, so later calls reuse it; the
                // saved state fills its counts and start times.
                PrineRelStorage.getInstance().loadCapState(capKey, counts);
            }

            if (item.fcapHourly > 0) {
                // Storing the cap on the object is what tells recordImpression that the hourly
                // counter is in use.
                counts.hourlyCap = item.fcapHourly;
                // The hourly window is open while its start is under an hour old. Example: cap 3,
                // window started 20 minutes ago, count 3 gives false; once the start is over an
                // hour old the check passes.
                if (counts.hourlyStart > System.currentTimeMillis() - 60 * 60 * 1000 && counts.hourlyCount >= counts.hourlyCap) {
                    PrineRelLog.log("Ad will not be shown: FCap Hourly " + counts.hourlyCap + " ,capKey: " + capKey + " " + item.name);
                    result = false;
                }
            }

            if (item.fcapDaily > 0) {
                counts.dailyCap = item.fcapDaily;
                if (counts.dailyStart > System.currentTimeMillis() - 24 * 60 * 60 * 1000 && counts.dailyCount >= counts.dailyCap) {
                    PrineRelLog.log("Ad will not be shown: FCap Daily " + counts.dailyCap + " ,capKey: " + capKey + " " + item.name);
                    result = false;
                }
            }

            if (item.impressionInterval > 0) {
                counts.impressionInterval = item.impressionInterval;
                long latestImpression = counts.lastImpression;
                // diff is the time left until the interval has passed since the last impression.
                // Example: interval 30 s and last impression 10 s ago give diff 20000 ms, so the
                // ad is blocked.
                long diff = latestImpression - (System.currentTimeMillis() - item.impressionInterval * 1000);
                if (diff > 0) {
                    PrineRelLog.log("Ad will not be shown: ImpressionInterval remaining time: " + diff + " ,capKey: " + capKey + " " + item.name);
                    result = false;
                }
            }
        }

        // 2. NFFC over a window of hours
        if (item.nffcCap > 0 && item.nffcHours > 0) {
            capKey = "NFFC*" + item.network + "*" + item.placementId;

            CapCounters counts;
            if (capStates.containsKey(capKey)) {
                counts = (CapCounters) capStates.get(capKey);
            } else {
                counts = new CapCounters();
                capStates.put(capKey, counts);
                PrineRelStorage.getInstance().loadCapState(capKey, counts);
            }

            counts.nffcCap = item.nffcCap;
            counts.nffcHours = item.nffcHours;

            // The window length is nffcHours; with nffcHours 6, only a start less than six hours
            // old lets the count block.
            if (counts.nffcStart > System.currentTimeMillis() - counts.nffcHours * 60 * 60 * 1000 && counts.nffcCount >= counts.nffcCap) {
                PrineRelLog.log("NFFC Cap reached. NffcCount: " + counts.nffcCount + " ,nffCapKey: " + capKey + " " + item.name);
                result = false;
            }
        }

        // 3. NFFC2 daily — returns false immediately
        if (item.nffc2Enabled && PrineRel.getInstance().getConfiguration().getNffc2Cap() > 0) {
            capKey = "NFFC2*" + item.network + "*" + item.placementId;

            CapCounters counts;
            if (capStates.containsKey(capKey)) {
                counts = (CapCounters) capStates.get(capKey);
            } else {
                counts = new CapCounters();
                capStates.put(capKey, counts);
                PrineRelStorage.getInstance().loadCapState(capKey, counts);
            }

            // The NFFC2 limit comes from the global configuration, not from the item, so every
            // placement uses the same limit while keeping its own count.
            counts.nffc2Cap = PrineRel.getInstance().getConfiguration().getNffc2Cap();

            if (counts.nffc2Start > System.currentTimeMillis() - 24 * 60 * 60 * 1000 && counts.nffc2Count >= counts.nffc2Cap) {
                PrineRelLog.log("NFFC2 Cap reached. Nffc2Count: " + counts.nffc2Count + " ,nff2CapKey: " + capKey + " " + item.name);
                // Being the last section, this early return yields the same value as falling
                // through with result false.
                return false;
            }
        }

        return result;
    }

    /**
     * Returns true only when the zone already holds frequencyCount counts inside the current
     * period; otherwise returns false, counting this call unless frequencyCount or frequencyPeriod
     * is zero.
     */
    public boolean checkFrequencyLimit(AdResponse response) {
        boolean result = true;
        // maxCount=0 means no frequency limiting is active — always show
        if (response.frequencyCount == 0) return false;
        // delay=0 with maxCount>0 means the frequency limit can never be satisfied — block
        if (response.frequencyPeriod == 0) return false;
        ValueTimestamp data;
        if (counters.containsKey(response.zoneId)) {
            data = (ValueTimestamp) counters.get(response.zoneId);
        } else {
            data = new ValueTimestamp();
            counters.put(response.zoneId, data);
            PrineRelStorage.getInstance().loadFrequencyState(response.zoneId, data);
        }
        // A zero timestamp or an elapsed period starts a new window with this call as its first
        // count. Example: period 60 s, count 3: calls at 0, 10 and 20 s return false, a call at 30
        // s returns true, and a call at 61 s starts over.
        if (data.timestamp == 0 || System.currentTimeMillis() > (data.timestamp + response.frequencyPeriod * 1000)) {
            data.timestamp = System.currentTimeMillis();
            data.count = 1;
            result = false;
        } else if (data.count < response.frequencyCount) {
            data.count++;
            result = false;
        }

        // Only counted calls are saved; a blocked call leaves the stored state untouched.
        if (!result)
            PrineRelStorage.getInstance().saveFrequencyState(response.zoneId, data);
        return result;
    }

    /**
     * Tag caps come from CapStorage; with no entry, or with neither a daily cap nor an impression
     * interval, the tag is not capped and no state is created.
     */
    public boolean canShowTag(String tag) {
        boolean result = true;
        String capKey;

        CapCounters counts;
        CapCounters tagBasedCount = CapStorage.getInstance().getTagCapping(tag);

        if (tagBasedCount != null && (tagBasedCount.zoneDailyCap > 0 || tagBasedCount.zoneImpressionInterval > 0)) {
            capKey = "TAG*" + tag;

            if (capStates.containsKey(capKey)) {
                counts = (CapCounters) capStates.get(capKey);
            } else {
                counts = new CapCounters();
                capStates.put(capKey, counts);
                PrineRelStorage.getInstance().loadCapState(capKey, counts);
            }

            PrineRelLog.log("You have capping in tag named : { " + tag + " }");
            if (tagBasedCount.zoneDailyCap > 0) {
                PrineRelLog.log("Daily FCAP Found and it is :[" + tagBasedCount.zoneDailyCap + "]");
                counts.zoneDailyCap = tagBasedCount.zoneDailyCap;
                // nextDay is the time left in the daily window; a start of zero gives a negative
                // value, so an unstarted window cannot block.
                long nextDay = (counts.zoneDailyStart + 24 * 60 * 60 * 1000) - System.currentTimeMillis();
                if (nextDay > 0 && counts.zoneDailyCount >= counts.zoneDailyCap) {
                    result = false;
                }
            }

            if (tagBasedCount.zoneImpressionInterval > 0) {
                PrineRelLog.log("Impression Interval Found and it is :[" + tagBasedCount.zoneImpressionInterval + "]");
                counts.zoneImpressionInterval = tagBasedCount.zoneImpressionInterval;
                long latestImpression = counts.zoneLastImpression;
                long diff = latestImpression + (tagBasedCount.zoneImpressionInterval * 1000) - System.currentTimeMillis();
                if (diff > 0) {
                    // Unlike the daily cap, an unexpired interval returns immediately.
                    return false;
                }
            }

            return result;
        }

        return result;
    }

    /**
     * Returns a TimedFlag whose time is the longest remaining wait in milliseconds among the caps
     * that block.
     */
    public TimedFlag applyZoneCaps(AdResponse response, boolean appLovinStyle) {
        // The zone is passed to CapStorage on every call, before any cap is checked and even when
        // the zone has no caps.
        CapStorage.getInstance().registerZone(response);

        long appLovinWaitTime = 0L;
        boolean result = true;

        // 4. Zone caps (daily + hourly + impression interval + impression delay)
        String capKey;

        if (response.dailyCap > 0 || response.hourlyCap > 0 || response.impressionInterval > 0 || response.impressionDelay > 0
        ) {

            capKey = "ZONE*" + response.zoneId;

            CapCounters counts;
            if (capStates.containsKey(capKey)) {
                counts = (CapCounters) capStates.get(capKey);
            } else {
                counts = new CapCounters();
                capStates.put(capKey, counts);
                PrineRelStorage.getInstance().loadCapState(capKey, counts);
            }

            PrineRelLog.log("You have capping in zone named : { " + response.zoneName + " }");

            // Example: delay 60 and 45 already spent in the app give a wait of (60 - 45) * 1000 =
            // 15000 ms.
            if (response.impressionDelay > 0 && PrineRelUser.getInstance().getTotalTimeInApp() < response.impressionDelay) {
                result = false;
                PrineRelLog.log("ImpDelay CAP Found and it is :[" + response.impressionDelay + "] - Total time in app now is : " + PrineRelUser.getInstance().getTotalTimeInApp());
                appLovinWaitTime = (response.impressionDelay - PrineRelUser.getInstance().getTotalTimeInApp()) * 1000L;
            }

            if (response.hourlyCap > 0) {
                PrineRelLog.log("Hourly FCAP Found and it is :[" + response.hourlyCap + "]");
                counts.zoneHourlyCap = response.hourlyCap;
                long nextHour = (counts.zoneHourlyStart + 60 * 60 * 1000) - System.currentTimeMillis();
                if (nextHour > 0 && counts.zoneHourlyCount >= counts.zoneHourlyCap) {
                    result = false;
                    // Each blocking cap raises the wait only if its remaining time is longer, so
                    // the result is the maximum.
                    if (appLovinWaitTime < nextHour) {
                        appLovinWaitTime = nextHour;
                    }
                }
            }

            if (response.dailyCap > 0) {
                PrineRelLog.log("Daily FCAP Found and it is :[" + response.dailyCap + "]");
                counts.zoneDailyCap = response.dailyCap;
                long nextDay = (counts.zoneDailyStart + 24 * 60 * 60 * 1000) - System.currentTimeMillis();
                if (nextDay > 0 && counts.zoneDailyCount >= counts.zoneDailyCap) {
                    result = false;
                    if (appLovinWaitTime < nextDay) {
                        appLovinWaitTime = nextDay;
                    }
                }
            }

            if (response.impressionInterval > 0) {
                PrineRelLog.log("Impression Interval Found and it is :[" + response.impressionInterval + "]");
                counts.zoneImpressionInterval = response.impressionInterval;
                long latestImpression = counts.zoneLastImpression;
                long diff = latestImpression + (response.impressionInterval * 1000) - System.currentTimeMillis();
                if (diff > 0) {
                    result = false;
                    if (appLovinWaitTime < diff) {
                        appLovinWaitTime = diff;
                    }
                }
            }

            // With appLovinStyle and bypassCapping the zone is reported as not capped, but the
            // computed wait time is still returned.
            if (!result && appLovinStyle && response.bypassCapping) {
                result = true;
            }

        }

        // The flag is true when the zone is capped
        return new TimedFlag(!result, appLovinWaitTime);
    }

    /**
     * Advances each counter whose cap is set on the stored object, then persists it. Nothing
     * happens for a key no check method has created yet.
     */
    public void recordImpression(String capKey) {
        CapCounters counts = (CapCounters) capStates.get(capKey);
        if (counts == null)
            return;

        if (counts.hourlyCap > 0) {
            // A window restarts at now with count zero once its start is older than the window,
            // then the impression is counted. Example: dailyStart 25 hours ago with count 5
            // becomes start now, count 1.
            if (counts.hourlyStart < System.currentTimeMillis() - 60 * 60 * 1000) {
                counts.hourlyStart = System.currentTimeMillis();
                counts.hourlyCount = 0;
            }
            counts.lastImpression = System.currentTimeMillis();
            counts.hourlyCount++;
        }

        if (counts.dailyCap > 0) {
            if (counts.dailyStart < System.currentTimeMillis() - 24 * 60 * 60 * 1000) {
                counts.dailyStart = System.currentTimeMillis();
                counts.dailyCount = 0;
            }
            counts.lastImpression = System.currentTimeMillis();
            counts.dailyCount++;
        }

        if (counts.impressionInterval > 0) {
            counts.lastImpression = System.currentTimeMillis();
        }

        if (counts.nffcCap > 0 && counts.nffcHours > 0) {
            if (counts.nffcStart < System.currentTimeMillis() - counts.nffcHours * 60 * 60 * 1000) {
                counts.nffcStart = System.currentTimeMillis();
                counts.nffcCount = 0;
            }
            counts.nffcCount++;
        }

        if (counts.nffc2Cap > 0) {
            if (counts.nffc2Start < System.currentTimeMillis() - 24 * 60 * 60 * 1000) {
                counts.nffc2Start = System.currentTimeMillis();
                counts.nffc2Count = 0;
            }
            counts.nffc2Count++;
        }

        // Zone caps
        if (counts.zoneHourlyCap > 0) {
            if (counts.zoneHourlyStart < System.currentTimeMillis() - 60 * 60 * 1000) {
                counts.zoneHourlyStart = System.currentTimeMillis();
                counts.zoneHourlyCount = 0;
            }
            counts.zoneHourlyCount++;
        }

        if (counts.zoneDailyCap > 0) {
            if (counts.zoneDailyStart < System.currentTimeMillis() - 24 * 60 * 60 * 1000) {
                counts.zoneDailyStart = System.currentTimeMillis();
                counts.zoneDailyCount = 0;
            }
            counts.zoneDailyCount++;
        }

        if (counts.zoneImpressionInterval > 0) {
            counts.zoneLastImpression = System.currentTimeMillis();
        }

        // State is saved if a cap is in use or an impression time was set; NFFC and NFFC2 alone
        // keep it saved only while their count has not passed the cap.
        if (counts.hourlyCap > 0 ||
                counts.dailyCap > 0 ||
                counts.lastImpression > 0 ||
                counts.zoneHourlyCap > 0 ||
                counts.zoneDailyCap > 0 ||
                counts.zoneImpressionInterval > 0 ||
                (counts.nffcCap > 0 && counts.nffcHours > 0 && counts.nffcCount <= counts.nffcCap) ||
                (counts.nffc2Cap > 0 && counts.nffc2Count <= counts.nffc2Cap)
        ) {
            PrineRelStorage.getInstance().saveCapState(capKey, counts);
        }
    }

    /**
     * Sets the last-impression times for keys with interval or frequency caps without touching any
     * count, and saves only when something changed.
     */
    public void updateTimestamps(String capKey) {
        CapCounters counts = (CapCounters) capStates.get(capKey);
        if (counts == null)
            return;

        boolean changed = false;
        if (counts.hourlyCap > 0 || counts.dailyCap > 0 || counts.impressionInterval > 0) {
            counts.lastImpression = System.currentTimeMillis();
            changed = true;
        }

        if (counts.zoneImpressionInterval > 0) {
            counts.zoneLastImpression = System.currentTimeMillis();
            changed = true;
        }

        if (changed)
            PrineRelStorage.getInstance().saveCapState(capKey, counts);
    }

}
