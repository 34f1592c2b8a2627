package app.config;

import org.json.JSONObject;

/**
 * An anomaly seen in a zone. toString gives its JSON members without the braces, the form it is
 * stored in and read back from.
 */
public class AnomalyInfo {
    public String zoneName = "";
    public String type = "";
    public String platform = "";
    public String appId = "";
    public String userId = "";

    public AnomalyInfo(String members) {
        try {
            JSONObject json = new JSONObject("{" + members + "}");
            zoneName = json.optString("ZoneName", "");
            type = json.optString("Type", "");
            platform = json.optString("Platform", "");
            appId = json.optString("AppId", "");
            userId = json.optString("UserId", "");
        } catch (Exception e) {
            // not stored yet: empty fields
        }
    }

    @Override
    public String toString() {
        try {
            String json = new JSONObject()
                    .put("ZoneName", zoneName).put("Type", type).put("Platform", platform)
                    .put("AppId", appId).put("UserId", userId).toString();
            return json.substring(1, json.length() - 1);
        } catch (Exception e) {
            return "";
        }
    }
}
