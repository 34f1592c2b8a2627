/*
 * Connects loaded ads to the AppHarbr ad quality SDK using PrineRel's configuration. initialize
 * builds an AHSdkConfiguration from the configured key, interstitial time limit and mute flag, and
 * the init listener records the outcome in two flags. verifyAd screens one loaded ad and passes an
 * AdQualityCallback that calls back into removeAd for a blocked ad and then into notifySuccess.
 * toAdFormat maps the LoadedAd format string for all three ad calls. Every early exit in verifyAd
 * still calls notifySuccess, so the caller's callback fires whether or not the check ran.
 */
package app.adapter.analytics;

import prinerel.sdk.base.PrineRel;
import prinerel.sdk.base.PrineRelLog;
import prinerel.sdk.LoadedAd;
import listeners.SuccessCallback;

import com.appharbr.adapter.prinerel.AppHarbrPrinerelAdapter;
import com.appharbr.sdk.configuration.AHSdkConfiguration;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.listeners.OnAppHarbrInitializationCompleteListener;

/**
 * Each public ad call checks enabled and failed before it reaches AppHarbrPrinerelAdapter.
 */
public class AppHarbrAdapter {
    /**
     * Set only by the init listener's onFailure. No code here resets it, so one failed init keeps
     * every ad call off.
     */
    private boolean failed;
    /**
     * Stays false until onSuccess fires, so ad calls made before the asynchronous init completes
     * are logged and dropped.
     */
    private boolean enabled;

    public String getSdkVersion() {
        return "";
    }

    public String getAdapterVersion() {
        return AppHarbrPrinerelAdapter.INSTANCE.getAdapterVersion();
    }

    public void initialize() {
        // The configured AppHarbr key is always passed. The other options apply only when
        // configured.
        AHSdkConfiguration.Builder builder = new AHSdkConfiguration.Builder(PrineRel.getInstance().getConfiguration().getAppHarbrKey());

        // A limit of zero or less counts as unset and leaves the builder's default in place.
        if (PrineRel.getInstance().getConfiguration().getAppHarbrTimeLimit() > 0)
            builder.withInterstitialAdTimeLimit(PrineRel.getInstance().getConfiguration().getAppHarbrTimeLimit());

        if (PrineRel.getInstance().getConfiguration().isAppHarbrMuteAd())
            builder.withMuteAd(true);

        // The ad calls below stay off until initialization reports success.
        AppHarbrPrinerelAdapter.INSTANCE.initializeSDK(PrineRel.getInstance().getContext(),
                builder.build(), new OnAppHarbrInitializationCompleteListener() {
                    @Override
                    public void onSuccess() {
                        enabled = true;
                    }

                    @Override
                    public void onFailure(String reason) {
                        failed = true;
                    }
                });
    }

    /**
     * Reported under adItem's own format, as toAdFormat maps it.
     */
    public void onAdClosed(LoadedAd adItem) {
        if (!enabled || failed) {
            PrineRelLog.error("AppHarbr onAdClosed - initialize sdk before onAdClosed ..!");
            return;
        }

        PrineRelLog.info("AppHarbr onAdClosed called ..!");

        AppHarbrPrinerelAdapter.INSTANCE.onAdClosed(adItem, toAdFormat(adItem));
    }

    /**
     * Reported under adItem's own format, as toAdFormat maps it.
     */
    public void removeAd(LoadedAd adItem) {
        if (!enabled || failed) {
            PrineRelLog.error("AppHarbr removeAd - initialize sdk before removeAd ..!");
            return;
        }

        PrineRelLog.info("AppHarbr removeAd called ..!");

        AppHarbrPrinerelAdapter.INSTANCE.removeAd(adItem, toAdFormat(adItem));
    }

    /**
     * Checks run in a fixed order: SDK ready, item present, format mappable, ad object present.
     * The first one that fails logs and reports success without verifying. For example, a LoadedAd
     * with format "native" maps to a null format and passes through unchecked.
     */
    public void verifyAd(LoadedAd adItem, SuccessCallback callback) {
        if (!enabled || failed) {
            PrineRelLog.error("AppHarbr verifyAd - initialize sdk before verifyAd ..!");
            notifySuccess(callback);
            return;
        }

        if (adItem == null) {
            PrineRelLog.error("AppHarbr verifyAd - ad Item is null");
            notifySuccess(callback);
            return;
        }

        AdFormat adFormat = toAdFormat(adItem);
        if (adFormat == null) {
            PrineRelLog.error("AppHarbr verifyAd - ad format not available : " + adItem.getFormat());
            notifySuccess(callback);
            return;
        }

        Object ad = adItem.getAd();
        if (ad == null) {
            PrineRelLog.error("AppHarbr verifyAd - loaded ad not found");
            notifySuccess(callback);
            return;
        }
        // From here AdQualityCallback completes the flow, and its removeAd call goes through the
        // same enabled and failed gate again.
        AppHarbrPrinerelAdapter.INSTANCE.verifyAd(ad, adFormat, new AdQualityCallback(this, callback, adItem));
    }

    /**
     * Maps a network name to an AppHarbr AdSdk id. For example, "TIKTOK" gives PANGLE's id, and
     * nine reseller-style names all share GAM's id. Any unlisted name returns 0, while a null name
     * throws from the string switch.
     */
    private int toAdSdkId(String adnName) {
        switch (adnName) {
            case "AMAZON":
                return AdSdk.AMAZON.getId();
            case "APPLOVIN":
                return AdSdk.APPLOVIN.getId();
            case "FACEBOOK":
                return AdSdk.FACEBOOK.getId();
            case "MYTARGET":
                return AdSdk.MYTARGET.getId();
            case "UNITYAD":
                return AdSdk.UNITY.getId();
            case "TIKTOK":
                return AdSdk.PANGLE.getId();
            case "OGURY":
                return AdSdk.OGURY.getId();
            case "FYBER":
                return AdSdk.FYBER.getId();
            case "ADMOB":
                return AdSdk.ADMOB.getId();
            case "BIGO":
                return AdSdk.BIGO_ADS.getId();
            case "MINTEGRAL":
                return AdSdk.MINTEGRAL.getId();
            case "IRONSOURCE":
                return AdSdk.IRONSOURCE.getId();
            case "ADCOLONY":
                return AdSdk.ADCOLONY.getId();
            case "YANDEX":
                return AdSdk.YANDEX.getId();
            case "VUNGLE":
                return AdSdk.VUNGLE.getId();
            case "TAPJOY":
                return AdSdk.TAPJOY.getId();
            case "MOBFOX":
                return AdSdk.MOBFOX.getId();
            case "CHARTBOOST":
                return AdSdk.CHARTBOOST.getId();
            case "INMOBI":
                return AdSdk.INMOBI.getId();
            case "MAKROO":
            case "ADREACT":
            case "A4G":
            case "ADX":
            case "NOKTA":
            case "REKLAMUP":
            case "PREMIUMADS":
            case "APPBRODA":
            case "COMMIT":
                return AdSdk.GAM.getId();
        }
        return 0;
    }

    /**
     * Matching is exact and case-sensitive. "app_open" becomes SPLASH_SCREEN, while "Banner" or a
     * null format yields null, which verifyAd treats as unsupported.
     */
    private AdFormat toAdFormat(LoadedAd adItem) {
        if (adItem == null) {
            return null;
        }

        String adFormatName = adItem.getFormat();
        if ("interstitial".equals(adFormatName)) {
            return AdFormat.INTERSTITIAL;
        } else if ("rewarded".equals(adFormatName)) {
            return AdFormat.REWARDED;
        } else if ("app_open".equals(adFormatName)) {
            return AdFormat.SPLASH_SCREEN;
        } else if ("banner".equals(adFormatName)) {
            return AdFormat.BANNER;
        }

        return null;
    }

    /**
     * Package-private so AdQualityCallback can finish a verify. A null callback is skipped.
     */
    void notifySuccess(SuccessCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
