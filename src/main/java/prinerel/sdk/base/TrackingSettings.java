package prinerel.sdk.base;

/**
 * Campaign tracking: after the install referrer is stored, the user's data goes to the server
 * again so the campaign is attributed.
 */
public class TrackingSettings {
    public static void update(boolean force) {
        PrineRelLog.log("Campaign data update" + (force ? " (forced)" : ""));
        PrineRelUser.getInstance().pushUserData();
    }
}
