/*
 * Keeps the stored Adjust id in step with the Adjust SDK's adid. syncUserId refreshes the
 * adjustUserId field through fetchAdid. Only when that value differs from the one in
 * PrineRelStorage does it store the new id and push user data. The two version getters report the
 * Adjust SDK version and a fixed adapter label.
 */
package app.adapter.analytics;

import prinerel.sdk.base.PrineRel;
import prinerel.sdk.base.PrineRelUser;
import prinerel.sdk.base.PrineRelLog;
import prinerel.sdk.base.PrineRelStorage;

import android.util.Log;

import com.adjust.sdk.Adjust;

import adapters.AdapterContract;

public class AdjustAdapter implements AdapterContract {
    /**
     * Last adid read from Adjust, kept between syncUserId calls.
     */
    private String adjustUserId;

    @Override
    public void syncUserId() {
        // Nothing is read or stored until the PrineRel init has completed.
        if (!PrineRel.getInstance().isInitCompleted()) {
            PrineRelLog.error("PrineRel must be init with configuration before using");
            return;
        }

        fetchAdid();
        if (adjustUserId == null) {
            Log.w("PRINEREL_LOG", "Adjust user id is null");
            return;
        }

        String localUserId = PrineRelStorage.getInstance().getAdjustId();
        // A matching stored id skips both the setAdjustId write and the user data push.
        if (adjustUserId.equals(localUserId)) {
            return;
        }

        PrineRelStorage.getInstance().setAdjustId(adjustUserId);
        PrineRelUser.getInstance().pushUserData();
    }

    @Override
    public String getSdkVersion() {
        return Adjust.getSdkVersion();
    }

    @Override
    public String getAdapterVersion() {
        return "PRINEREL_internal.1.0.0";
    }

    private String fetchAdid() {
        try {
            // A disabled Adjust, or a throwing call, leaves the field at its earlier value instead
            // of clearing it.
            if (Adjust.isEnabled()) {
                adjustUserId = Adjust.getAdid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adjustUserId;
    }
}
