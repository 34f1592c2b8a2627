package app.adapter.analytics;

import prinerel.sdk.base.a_2;
import prinerel.sdk.base.e_2;
import prinerel.sdk.base.p_2;
import prinerel.sdk.base.r_2;

import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.OnAdidReadListener;

import adapters.AdapterContract;

public class AdjustV5Adapter implements AdapterContract {
    private String adjustUserId;

    @Override
    public void syncUserId() {
        Log.w("ADJUST", "v5 adapter setAdjustUserId");

        if (!a_2.u().D()) {
            p_2.C("PrineRel must be init with configuration before using");
            return;
        }

        // The adid arrives in a callback, so syncUserId returns before anything is compared or
        // stored.
        Adjust.getAdid(new OnAdidReadListener() {
            @Override
            public void onAdidRead(String adid) {
                // Overwrites any earlier value, even with null.
                adjustUserId = adid;
                if (adjustUserId == null) {
                    Log.w("PRINEREL_LOG", "Adjust user id is null");
                    return;
                }

                String localUserId = r_2.K().i();
                // A matching stored id skips both the A0 write and e_2.q().G().
                if (adjustUserId.equals(localUserId)) {
                    return;
                }

                r_2.K().A0(adjustUserId);
                e_2.q().G();
            }
        });
    }

    @Override
    public String getSdkVersion() {
        // Reports a dash rather than the Adjust SDK version.
        return "-";
    }

    @Override
    public String getAdapterVersion() {
        return "5.0.1.a47";
    }
}
