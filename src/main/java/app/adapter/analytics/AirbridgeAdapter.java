package app.adapter.analytics;

import prinerel.sdk.base.a_2;
import prinerel.sdk.base.e_2;
import prinerel.sdk.base.p_2;
import prinerel.sdk.base.r_2;

import co.ab180.airbridge.Airbridge;

public class AirbridgeAdapter {
    private String airbridgeUuid;

    public void syncUserId() {
        if (!a_2.u().D()) {
            p_2.C("PrineRel must be init with configuration before using");
            return;
        }

        // The return value is unused. The call refreshes airbridgeUuid in place.
        fetchDeviceUuid();
        if (airbridgeUuid == null) {
            // Api data not fetched (UUID)
            return;
        }

        // Compared with r_2.K().k() and written back through C0, not the Adjust slots.
        String localUserId = r_2.K().k();
        if (airbridgeUuid.equals(localUserId)) {
            // id doesn't changed
            return;
        }

        r_2.K().C0(airbridgeUuid);
        e_2.q().G();
    }

    public String getSdkVersion() {
        return "-";
    }

    public String getAdapterVersion() {
        return "PRINEREL_internal.1.0.0";
    }

    /**
     * Catches Error as well as Exception, so linkage failures also keep the old UUID.
     */
    private String fetchDeviceUuid() {
        try {
            airbridgeUuid = Airbridge.getDeviceInfo().getAirbridgeGeneratedUUID();
        } catch (Exception | Error e) {
            // ignored, the previous UUID is kept
        }
        return airbridgeUuid;
    }
}
