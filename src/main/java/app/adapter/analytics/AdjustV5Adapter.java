/*
 * Performs the same id sync with the asynchronous Adjust getAdid listener. After the init check,
 * the null check, the comparison with the stored Adjust id, the write and the user data push all
 * run inside onAdidRead. So syncUserId returns before any of them happens. Both version getters
 * return fixed strings.
 */
package app.adapter.analytics;

import prinerel.sdk.base.PrineRel;
import prinerel.sdk.base.PrineRelUser;
import prinerel.sdk.base.PrineRelLog;
import prinerel.sdk.base.PrineRelStorage;

import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.OnAdidReadListener;

import adapters.AdapterContract;

public class AdjustV5Adapter implements AdapterContract {
    private String adjustUserId;

    @Override
    public void syncUserId() {
        Log.w("ADJUST", "v5 adapter setAdjustUserId");

        if (!PrineRel.getInstance().isInitCompleted()) {
            PrineRelLog.error("PrineRel must be init with configuration before using");
            return;
        }

        Adjust.getAdid(new OnAdidReadListener() {
            @Override
            public void onAdidRead(String adid) {
                // Every callback overwrites the field, null included, so it holds only the latest
                // read.
                adjustUserId = adid;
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
        });
    }

    @Override
    public String getSdkVersion() {
        return "-";
    }

    @Override
    public String getAdapterVersion() {
        return "5.0.1.a47";
    }
}
