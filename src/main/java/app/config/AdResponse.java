package app.config;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;

import prinerel.sdk.base.CapManager;
import prinerel.sdk.model.PrineRelBannerResponseItem;

/**
 * The server's answer for one zone: the zone's caps and frequency, and its placements in three
 * lists (regular, high priority, bid) that parsePlacements fills.
 */
public abstract class AdResponse {
    public String zoneId;
    public String zoneName;
    public int frequencyCount;
    /** Seconds. */
    public int frequencyPeriod;
    public int dailyCap;
    public int hourlyCap;
    /** Seconds between two impressions of the zone. */
    public int impressionInterval;
    /** Seconds in the app before the zone's first impression. */
    public int impressionDelay;
    public boolean bypassCapping;
    /** True when the zone's frequency limit is reached (CapManager.checkFrequencyLimit). */
    public boolean frequencyResult;
    public ArrayList placements = new ArrayList();
    public ArrayList highPriorityPlacements = new ArrayList();
    public ArrayList bidPlacements = new ArrayList();
    /** Whether this is the zone's first request in this process. */
    public final boolean isFirstRequest;
    /** Whether bid placements may be used. */
    public final boolean bidEnabled;

    public AdResponse(JSONObject response, boolean isFirstRequest, boolean bidEnabled) {
        this.isFirstRequest = isFirstRequest;
        this.bidEnabled = bidEnabled;
        zoneId = response.optString("ZoneId", "");
        zoneName = response.optString("ZoneName", "");
        frequencyCount = response.optInt("FrequencyCount", 0);
        frequencyPeriod = response.optInt("FrequencyPeriod", 0);
        dailyCap = response.optInt("DailyCap", 0);
        hourlyCap = response.optInt("HourlyCap", 0);
        impressionInterval = response.optInt("ImpressionInterval", 0);
        impressionDelay = response.optInt("ImpressionDelay", 0);
        bypassCapping = response.optBoolean("BypassCapping", false);
        parsePlacements(response);
    }

    abstract void parsePlacements(JSONObject response);

    /** A placement needs a format; a bid placement also needs bidding on. */
    boolean checkPlacement(String type, boolean regular) {
        return type != null && !type.isEmpty() && (regular || bidEnabled);
    }

    void applyCaps(PrineRelBannerResponseItem item) {
        item.capped = !CapManager.getInstance().canShowBanner(item);
    }

    /** Placements a cap does not block first, then by weight, highest first. */
    static class ItemComparator implements Comparator<Object> {
        @Override
        public int compare(Object a, Object b) {
            PrineRelBannerResponseItem x = (PrineRelBannerResponseItem) a;
            PrineRelBannerResponseItem y = (PrineRelBannerResponseItem) b;
            if (x.capped != y.capped) return x.capped ? 1 : -1;
            return Integer.compare(y.weight, x.weight);
        }
    }
}
