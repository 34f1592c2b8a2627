package app.adapter.analytics;

import prinerel.sdk.base.a_2;
import prinerel.sdk.base.e_2;
import prinerel.sdk.base.p_2;
import prinerel.sdk.base.r_2;

import android.util.Log;

import com.adjust.sdk.Adjust;

import adapters.AdapterContract;

public class AdjustAdapter implements AdapterContract {
    private String adjustUserId;

    @Override
    public void syncUserId() {
        // Nothing is read or stored until a_2.u().D() reports true.
        if (!a_2.u().D()) {
            p_2.C("PrineRel must be init with configuration before using");
            return;
        }

        // The return value is unused. The call refreshes adjustUserId in place.
        fetchAdid();
        // Stays null until an enabled Adjust returns an adid. A later failure keeps the old value.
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

    @Override
    public String getSdkVersion() {
        return Adjust.getSdkVersion();
    }

    @Override
    public String getAdapterVersion() {
        return "PRINEREL_internal.1.0.0";
    }

    /**
     * Exceptions and a disabled Adjust both leave the previous adid untouched.
     */
    private String fetchAdid() {
        try {
            if (Adjust.isEnabled()) {
                adjustUserId = Adjust.getAdid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adjustUserId;
    }
}
