package app.adapter.analytics;

import prinerel.sdk.base.PrineRel;
import prinerel.sdk.base.PrineRelUser;
import prinerel.sdk.base.PrineRelLog;
import prinerel.sdk.base.PrineRelStorage;

import com.appsflyer.AppsFlyerLib;

public class AppsFlyerAdapter {
    boolean initialized = false;

    public String fetchUid() {
        try {
            // Debug logging is switched on before the read whenever PrineRelLog.isTestMode() is true.
            if (PrineRelLog.isTestMode()) {
                AppsFlyerLib.getInstance().setDebugLog(true);
            }
            // On Exception or Error the previous UID is returned unchanged.
            appsFlyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(PrineRel.getInstance().getContext());
        } catch (Exception | Error e) {
            // ignored, the previous UID is kept
        }
        return appsFlyerUid;
    }

    public void syncUserId() {
        if (!PrineRel.getInstance().isInitCompleted()) {
            PrineRelLog.error("PrineRel must be init with configuration before using");
            return;
        }

        // The return value is unused. The call refreshes appsFlyerUid in place.
        fetchUid();
        if (appsFlyerUid == null) {
            // Api data not fetched (UID)
            return;
        }

        String localUserId = PrineRelStorage.getInstance().getAppsFlyerId();
        // A matching stored id skips both the setAppsFlyerId write and the user data push.
        if (appsFlyerUid.equals(localUserId)) {
            // id doesn't changed
            return;
        }

        PrineRelStorage.getInstance().setAppsFlyerId(appsFlyerUid);
        PrineRelUser.getInstance().pushUserData();
    }

    public String getSdkVersion() {
        return AppsFlyerLib.getInstance().getSdkVersion();
    }

    public String getAdapterVersion() {
        return "PRINEREL_internal.1.0.0";
    }

    private String appsFlyerUid;
}
