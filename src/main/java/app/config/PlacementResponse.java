/*
 * Builds an ad response's placement lists from the server JSON, splitting entries into
 * high-priority, normal and bid lists. The constructor only forwards to the superclass.
 * parsePlacements, the overridden hook, first stores the frequency-cap check result, then walks
 * the Data groups and then the BidPlacements array. Items are kept only when checkPlacement
 * accepts their type.
 */
package app.config;

import prinerel.sdk.base.CapManager;
import prinerel.sdk.model.PrineRelBannerResponseItem;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlacementResponse extends AdResponse {


    public PlacementResponse(JSONObject response, boolean isFirstRequest, boolean bidEnabled) {
        super(response, isFirstRequest, bidEnabled);
    }

    /**
     * Recreates all three lists on each call, so a repeat call discards earlier results. Any
     * exception stops parsing, and the lists keep whatever was added before it.
     */
    @Override
    void parsePlacements(JSONObject respObj) {
        try {
            frequencyResult = CapManager.getInstance().checkFrequencyLimit(this);
            placements = new ArrayList();
            highPriorityPlacements = new ArrayList();
            bidPlacements = new ArrayList();

            JSONArray dataArr = respObj.optJSONArray("Data");
            if (dataArr != null) {
                for (int i = 0; i < dataArr.length(); i++) {
                    JSONObject data = dataArr.getJSONObject(i);
                    if (data != null) {
                        ArrayList tempList = new ArrayList();
                        JSONArray placementArr = data.optJSONArray("Placements");
                        // A missing Priority counts as 0. A group whose Priority is above 10 goes
                        // wholly to highPriorityPlacements: 11 does, 10 does not.
                        int priority = data.optInt("Priority", 0);
                        if (placementArr != null) {
                            for (int j = 0; j < placementArr.length(); j++) {
                                JSONObject placement = placementArr.getJSONObject(j);
                                PrineRelBannerResponseItem item = new PrineRelBannerResponseItem(placement);
                                // Rejected items are dropped before applyCaps, so caps run only
                                // for accepted Data items.
                                if (checkPlacement(item.type, true)) {
                                    applyCaps(item);
                                    tempList.add(item);
                                }
                            }

                            // Sorting happens per group only, so across groups the order follows
                            // the Data array.
                            if (tempList.size() > 1) {
                                Collections.sort(tempList, new ItemComparator());
                            }
                            for (int j = 0; j < tempList.size(); j++) {
                                if (priority > 10) {
                                    highPriorityPlacements.add((PrineRelBannerResponseItem) tempList.get(j));
                                } else {
                                    placements.add((PrineRelBannerResponseItem) tempList.get(j));
                                }
                            }
                        }
                    }
                }
            }

            JSONArray bidPlacementArr = respObj.optJSONArray("BidPlacements");
            if (bidPlacementArr != null) {
                for (int j = 0; j < bidPlacementArr.length(); j++) {
                    JSONObject placement = bidPlacementArr.getJSONObject(j);
                    if (placement != null) {
                        PrineRelBannerResponseItem item = new PrineRelBannerResponseItem(placement);
                        // Marked as a bid before applyCaps runs. Unlike Data items, caps are
                        // applied before the checkPlacement filter, and false is passed as its
                        // second argument.
                        item.isBid = true;
                        applyCaps(item);
                        if (checkPlacement(item.type, false)) {
                            bidPlacements.add(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
