/*
 * Holds a flat set of ad event counters plus one long show-duration value, and converts them to
 * and from a compact JSON object. toJson and fromJson map each field to the same short key, so a
 * round trip restores every value. Missing keys read back as 0.
 */
package app.config;

import org.json.JSONObject;

public class EventCounters {

    /**
     * All twenty-two counters are ints; only showDurationRecord is a long, and fromJson reads it
     * with optLong so values beyond int range survive.
     */
    public int impressions, requests, clicks, fills, noFills, wins, firstToShow, bidPrice, bidPriceFirst, cmp, rewarded, bannerRequests, bannerWins, bidTimeouts, bidFails, bidFailToLoad, bannerWinsZero, errors, displayShowMismatch, nonImpressionMs, networkGroupWins, unknownClicks;
    public long showDurationRecord;

    /**
     * Starts a fresh set with every counter at zero.
     */
    public EventCounters() {
        impressions = requests = clicks = fills = noFills = wins = firstToShow = bidPrice = bidPriceFirst = cmp = rewarded = bannerRequests = bannerWins = bidTimeouts = bidFails = bidFailToLoad = bannerWinsZero = errors = displayShowMismatch = nonImpressionMs = networkGroupWins = unknownClicks = 0;
        showDurationRecord = 0;
    }

    /**
     * A put failure is logged, and the object is returned with only the keys written before it.
     */
    public JSONObject toJson() {
        JSONObject ec = new JSONObject();
        try {
            ec.put("im", impressions);
            ec.put("rq", requests);
            ec.put("cl", clicks);
            ec.put("fl", fills);
            ec.put("nfl", this.noFills);
            ec.put("w", wins);
            ec.put("fts", firstToShow);
            ec.put("bp", bidPrice);
            ec.put("bpf", bidPriceFirst);
            ec.put("cmp", cmp);
            ec.put("rew", rewarded);
            ec.put("br", bannerRequests);
            ec.put("bw", bannerWins);
            ec.put("bwz", bannerWinsZero);
            ec.put("bt", bidTimeouts);
            ec.put("bf", bidFails);
            ec.put("bftl", bidFailToLoad);
            ec.put("err", errors);
            ec.put("dsm", displayShowMismatch);
            ec.put("nim", nonImpressionMs);
            ec.put("nwg", networkGroupWins);
            ec.put("ucl", unknownClicks);
            ec.put("shdr", showDurationRecord);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ec;
    }

    /**
     * Overwrites every field, not only those present: a key absent from ec resets its field to 0.
     * For example, an object holding only im:5 leaves impressions at 5 and every other counter at
     * 0.
     */
    public void fromJson(JSONObject ec) {
        try {
            impressions = ec.optInt("im", 0);
            requests = ec.optInt("rq", 0);
            clicks = ec.optInt("cl", 0);
            fills = ec.optInt("fl", 0);
            this.noFills = ec.optInt("nfl", 0);
            wins = ec.optInt("w", 0);
            firstToShow = ec.optInt("fts", 0);
            bidPrice = ec.optInt("bp", 0);
            bidPriceFirst = ec.optInt("bpf", 0);
            cmp = ec.optInt("cmp", 0);
            rewarded = ec.optInt("rew", 0);
            bannerRequests = ec.optInt("br", 0);
            bannerWins = ec.optInt("bw", 0);
            bannerWinsZero = ec.optInt("bwz", 0);
            bidTimeouts = ec.optInt("bt", 0);
            bidFails = ec.optInt("bf", 0);
            bidFailToLoad = ec.optInt("bftl", 0);
            errors = ec.optInt("err", 0);
            displayShowMismatch = ec.optInt("dsm", 0);
            nonImpressionMs = ec.optInt("nim", 0);
            networkGroupWins = ec.optInt("nwg", 0);
            unknownClicks = ec.optInt("ucl", 0);
            showDurationRecord = ec.optLong("shdr", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
