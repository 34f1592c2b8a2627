/*
 * Fetches the install referrer from the Play install referrer service only while it is unsaved,
 * enabled in the configuration and within three days of install, then stores it and updates
 * tracking settings.
 */
package prinerel.sdk.base;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

/**
 * Reads the Play install referrer once and stores it through PrineRelStorage.
 */
public class InstallReferrerTracker {
    private InstallReferrerClient referrerClient;

    private boolean isReferrerCheckNeeded() {
        if (PrineRel.getInstance().getConfiguration() == null)
            return false;

        if (!PrineRel.getInstance().getConfiguration().isInstallReferrerEnabled())
            return false;

        if (PrineRelStorage.getInstance().isInstallReferrerSaved())
            return false;

        // Only within three days after install
        long installTime = PrineRelUser.getInstance().getInstallTime();
        // Example: install time t gives a cutoff at t + 259200000 ms; any call after that returns
        // false.
        return installTime + 3 * 24 * 60 * 60 * 1000 >= System.currentTimeMillis();
    }

    void trackInstallReferrer() {
        if (!isReferrerCheckNeeded())
            return;

        // The client is kept in a field so the asynchronous callback can read the referrer from it
        // and close it.
        referrerClient = InstallReferrerClient.newBuilder(PrineRel.getInstance().getContext()).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            // Storage is initialised with the context before writing, and a fixed
                            // marker is appended to the referrer before it is saved.
                            PrineRelStorage.initialize(PrineRel.getInstance().getContext());
                            PrineRelStorage.getInstance().setInstallReferrer(response.getInstallReferrer() + "&" + "amr_camp_tracked");
                            TrackingSettings.update(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                // The connection is ended for every response code, so a non-OK code or a caught
                // exception is not retried within this call.
                referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }
}
