/*
 * Turns a zone configuration into an ad response object. The zone store merges the config and
 * reports whether this is the zone's first request, and the stored algorithm number picks which
 * response class wraps the merged data.
 */
package prinerel.sdk.base;

import org.json.JSONObject;

import app.config.AdResponse;
import app.config.AlgorithmTwoResponse;
import app.config.PlacementResponse;

public class AdResponseFactory {

    private static AdResponseFactory instance;
    private static final Object LOCK = new Object();

    public static AdResponseFactory getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AdResponseFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized, so the zone store update and response building for concurrent calls run one at
     * a time. Any exception, such as a result without an updatedData object, is printed and the
     * method returns null.
     */
    public synchronized AdResponse createResponse(JSONObject zoneConfig, boolean isCacheResponse, boolean isLocalMediationEnabled) {
        try {
            JSONObject result = ZoneStore.getInstance().updateZoneData(zoneConfig);
            boolean isFirstRequest = result.optBoolean("isFirstRequestForZone");
            JSONObject updatedData = result.getJSONObject("updatedData");
            // A missing algorithm counts as 1. Only 2 selects AlgorithmTwoResponse, and every
            // other value gets PlacementResponse.
            int algorithm = result.optInt("algorithm", 1);
            if (algorithm == 2) {
                return new AlgorithmTwoResponse(updatedData, isFirstRequest, isLocalMediationEnabled);
            } else {
                return new PlacementResponse(updatedData, isFirstRequest, isLocalMediationEnabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
