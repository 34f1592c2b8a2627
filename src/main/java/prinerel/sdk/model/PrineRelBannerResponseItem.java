package prinerel.sdk.model;

import org.json.JSONObject;

/**
 * One ad placement of a zone response: the network and its placement, the placement's caps and
 * how long a loaded ad of it may be cached.
 */
public class PrineRelBannerResponseItem {
    public String network;
    public String placementId;
    public String name;
    /** The ad format: "interstitial", "banner", "rewarded", "app_open". */
    public String type;
    /** The zone this placement serves, the key its cached ads go under. */
    public String zoneKey;
    public int weight;
    public int fcapHourly;
    public int fcapDaily;
    public int impressionInterval;
    public int nffcCap;
    public int nffcHours;
    public boolean nffc2Enabled;
    /** Minutes a loaded ad may be cached; 0 = not cacheable. */
    public int cacheMinutes;
    public boolean isBid;
    public boolean cached;
    /** Set when a cap blocks this placement now. */
    public boolean capped;

    public PrineRelBannerResponseItem(JSONObject json) {
        network = json.optString("Network", "");
        placementId = json.optString("PlacementId", "");
        name = json.optString("Name", "");
        type = json.optString("Type", "");
        zoneKey = json.optString("ZoneKey", "");
        weight = json.optInt("Weight", 0);
        fcapHourly = json.optInt("FcapHourly", 0);
        fcapDaily = json.optInt("FcapDaily", 0);
        impressionInterval = json.optInt("ImpressionInterval", 0);
        nffcCap = json.optInt("NffcCap", 0);
        nffcHours = json.optInt("NffcHours", 0);
        nffc2Enabled = json.optBoolean("Nffc2Enabled", false);
        cacheMinutes = json.optInt("CacheMinutes", 0);
        isBid = json.optBoolean("IsBid", false);
    }

    @Override
    public String toString() {
        return network + "*" + placementId + " (" + name + ", " + type + ")";
    }
}
