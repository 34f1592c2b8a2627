package app.adapter.analytics;

import prinerel.sdk.LoadedAd;
import com.appharbr.sdk.adapter.AdQualityListener;
import listeners.SuccessCallback;

/**
 * Holds the adapter, callback and ad item. A blocked ad is removed; either way the check ends in
 * the callback's success.
 */
class AdQualityCallback implements AdQualityListener {
    final AppHarbrAdapter appHarbrAdapter;
    final SuccessCallback callback;
    final LoadedAd adItem;

    AdQualityCallback(AppHarbrAdapter appHarbrAdapter, SuccessCallback callback, LoadedAd adItem) {
        this.appHarbrAdapter = appHarbrAdapter;
        this.callback = callback;
        this.adItem = adItem;
    }

    @Override
    public void onAdVerified(boolean blocked) {
        if (blocked) appHarbrAdapter.removeAd(adItem);
        appHarbrAdapter.notifySuccess(callback);
    }
}
