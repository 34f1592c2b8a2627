package prinerel.sdk.base;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The zones this process has asked the server for, and the live remote config.
 */
public class ZoneStore {
    private static ZoneStore instance;
    private final Set<String> requestedZones = new HashSet<>();

    public static synchronized ZoneStore getInstance() {
        if (instance == null) instance = new ZoneStore();
        return instance;
    }

    /** The remote config: test config first, then the init answer's, then the fetched default. */
    public JSONObject getRemoteConfig() {
        return RemoteConfig.getInstance().mergeWithConfig(PrineRel.getInstance().getAppRemoteConfig());
    }

    /**
     * Marks the zone of a server answer as requested. The result carries whether this was the
     * zone's first request, the zone data and its algorithm ("Algorithm", 1 when absent).
     */
    public synchronized JSONObject updateZoneData(JSONObject zoneData) throws Exception {
        String zoneId = zoneData.optString("ZoneId", "");
        JSONObject result = new JSONObject();
        result.put("isFirstRequestForZone", requestedZones.add(zoneId));
        result.put("updatedData", zoneData);
        result.put("algorithm", zoneData.optInt("Algorithm", 1));
        return result;
    }
}
