/*
 * Reads a placement's status record from JSON. The placement and status strings default to empty,
 * and weight and time default to 0. A null object leaves both strings null.
 */
package app.config;

import org.json.JSONObject;

public class PlacementStatus {
    public String placement;
    public String status;
    public int weight;
    public long time;

    public PlacementStatus(JSONObject jsonPlacementStatus) {
        if (jsonPlacementStatus != null) {
            try {
                placement = jsonPlacementStatus.optString("placement", "");
                status = jsonPlacementStatus.optString("status", "");
                weight = jsonPlacementStatus.optInt("weight", 0);
                time = jsonPlacementStatus.optLong("time", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
