package app.adapter.analytics;

import prinerel.sdk.base.a_2;
import prinerel.sdk.base.e_2;
import prinerel.sdk.base.p_2;
import prinerel.sdk.base.r_2;

import com.appsflyer.AppsFlyerLib;

public class AppsFlyerAdapter {
    boolean initialized = false;

    public String fetchUid() {
        try {
            // Debug logging is switched on before the read whenever p_2.n() is true.
            if (p_2.n()) {
                AppsFlyerLib.getInstance().setDebugLog(true);
            }
            // On Exception or Error the previous UID is returned unchanged.
            appsFlyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(a_2.u().n());
        } catch (Exception | Error e) {
            // ignored, the previous UID is kept
        }
        return appsFlyerUid;
    }

    public void syncUserId() {
        if (!a_2.u().D()) {
            p_2.C("PrineRel must be init with configuration before using");
            return;
        }

        // The return value is unused. The call refreshes appsFlyerUid in place.
        fetchUid();
        if (appsFlyerUid == null) {
            // Api data not fetched (UID)
            return;
        }

        String localUserId = r_2.K().o();
        // A matching stored id skips both the G0 write and e_2.q().G().
        if (appsFlyerUid.equals(localUserId)) {
            // id doesn't changed
            return;
        }

        r_2.K().G0(appsFlyerUid);
        e_2.q().G();
    }

    public String getSdkVersion() {
        return AppsFlyerLib.getInstance().getSdkVersion();
    }

    public String getAdapterVersion() {
        return "PRINEREL_internal.1.0.0";
    }

    private String appsFlyerUid;
}
