/*
 * Holds one cached server JSON response with its expiry time in milliseconds, request type,
 * freshness status and cache duration in seconds. The package constructor writes this metadata
 * into the JSONObject it keeps, and the string constructor reads the same four keys back.
 */
package zone.cache;

import org.json.JSONException;
import org.json.JSONObject;

public class CachedResponse {

    private JSONObject data;
    private int status = 1; // 1 ok, 0 nearly expired, -1 expired
    private long expireAt;
    private AdRequest.RequestType requestType;
    private int cacheDuration;

    CachedResponse(JSONObject data, long expireAt, AdRequest.RequestType requestType, int cacheDuration) {
        this.data = data;
        try {
            this.expireAt = expireAt;
            this.requestType = requestType;
            this.cacheDuration = cacheDuration;
            // The passed JSONObject itself gains these keys, and "status" is always written as 1,
            // whatever the status field later becomes.
            data.put("expireAt", expireAt);
            data.put("requestType", requestType.name());
            data.put("status", 1);
            data.put("cacheDuration", cacheDuration);
        } catch (Exception ex) {
            // If a put fails, for example when requestType is null and name() throws, the error is
            // only printed and the later keys stay unwritten.
            ex.printStackTrace();
        }
    }

    int getCacheDuration() {
        return cacheDuration;
    }

    long getExpireAt() {
        return expireAt;
    }

    public JSONObject getData() {
        return data;
    }

    int getStatus() {
        return status;
    }

    void setStatus(int status) {
        // Only the field changes; the "status" key inside data keeps its earlier value.
        this.status = status;
    }

    public CachedResponse(String strData) {
        try {
            this.data = new JSONObject(strData);
            // Missing keys fall back to expireAt 0, which already counts as expired, status 1 and
            // cacheDuration 0.
            this.expireAt = this.data.optLong("expireAt", 0);
            this.status = this.data.optInt("status", 1);
            // The stored names ZONE_RESPONSE and INIT_RESPONSE are mapped to ZONE_MEDIATION and
            // INITIALIZATION. An empty or unknown name makes valueOf throw
            // IllegalArgumentException, which the JSONException catch does not handle.
            this.requestType = AdRequest.RequestType.valueOf(this.data.optString("requestType")
                    .replace("ZONE_RESPONSE", "ZONE_MEDIATION")
                    .replace("INIT_RESPONSE", "INITIALIZATION"));
            this.cacheDuration = this.data.optInt("cacheDuration", 0);
        } catch (JSONException e) {
            // On malformed JSON, data stays null and the other fields keep their defaults.
            e.printStackTrace();
        }
    }
}
