package app.adapter.analytics;

import prinerel.sdk.base.PrineRel;
import prinerel.sdk.base.PrineRelUser;
import prinerel.sdk.base.PrineRelLog;
import prinerel.sdk.base.PrineRelStorage;

import co.ab180.airbridge.Airbridge;

public class AirbridgeAdapter {
    private String airbridgeUuid;

    public void syncUserId() {
        if (!PrineRel.getInstance().isInitCompleted()) {
            PrineRelLog.error("PrineRel must be init with configuration before using");
            return;
        }

        // The return value is unused. The call refreshes airbridgeUuid in place.
        fetchDeviceUuid();
        if (airbridgeUuid == null) {
            // Api data not fetched (UUID)
            return;
        }

        // Compared with the stored Airbridge id and written back through setAirbridgeId, not the
        // Adjust slots.
        String localUserId = PrineRelStorage.getInstance().getAirbridgeId();
        if (airbridgeUuid.equals(localUserId)) {
            // id doesn't changed
            return;
        }

        PrineRelStorage.getInstance().setAirbridgeId(airbridgeUuid);
        PrineRelUser.getInstance().pushUserData();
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
