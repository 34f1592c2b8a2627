// Stand-in for AppHarbr's ad-quality adapter for the PrineRel SDK (the AppHarbr service is not
// rebuilt): it starts when given a key, and passes every ad it is asked to verify, counting them.
package com.appharbr.adapter.prinerel;

import android.content.Context;

import com.appharbr.sdk.adapter.AdQualityListener;
import com.appharbr.sdk.configuration.AHSdkConfiguration;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.listeners.OnAppHarbrInitializationCompleteListener;

import prinerel.sdk.LoadedAd;

public class AppHarbrPrinerelAdapter {
    public static final AppHarbrPrinerelAdapter INSTANCE = new AppHarbrPrinerelAdapter();
    public int verifiedAds;

    public String getAdapterVersion() {
        return "2.0.0-standin";
    }

    public void initializeSDK(Context context, AHSdkConfiguration configuration, OnAppHarbrInitializationCompleteListener listener) {
        if (context == null || configuration.apiKey == null || configuration.apiKey.isEmpty()) {
            listener.onFailure("missing api key");
            return;
        }
        listener.onSuccess();
    }

    public void verifyAd(Object ad, AdFormat format, AdQualityListener listener) {
        verifiedAds++;
        listener.onAdVerified(false);
    }

    public void onAdClosed(LoadedAd ad, AdFormat format) {
    }

    public void removeAd(LoadedAd ad, AdFormat format) {
    }
}
