package prinerel.sdk.base;

import java.util.concurrent.ConcurrentHashMap;

import app.config.AdResponse;
import app.config.CapCounters;

/**
 * The zone caps the server gave, by zone name (the tag an app shows a zone under), for checks
 * made by tag.
 */
public class CapStorage {
    private static CapStorage instance;
    private final ConcurrentHashMap<String, CapCounters> tagCaps = new ConcurrentHashMap<>();

    public static synchronized CapStorage getInstance() {
        if (instance == null) instance = new CapStorage();
        return instance;
    }

    public void registerZone(AdResponse response) {
        if (response.zoneName == null) return;
        CapCounters caps = new CapCounters();
        caps.zoneHourlyCap = response.hourlyCap;
        caps.zoneDailyCap = response.dailyCap;
        caps.zoneImpressionInterval = response.impressionInterval;
        tagCaps.put(response.zoneName, caps);
    }

    public CapCounters getTagCapping(String tag) {
        return tag == null ? null : tagCaps.get(tag);
    }
}
