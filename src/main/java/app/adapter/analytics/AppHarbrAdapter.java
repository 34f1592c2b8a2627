package app.adapter.analytics;

import prinerel.sdk.base.a_2;
import prinerel.sdk.base.p_2;
import prinerel.sdk.b_2;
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
    private boolean failed;
    private boolean enabled;

    public String getSdkVersion() {
        return "";
    }

    public String getAdapterVersion() {
        return AppHarbrPrinerelAdapter.INSTANCE.getAdapterVersion();
    }

    public void initialize() {
        // a_2.u().m().D() is always passed. The other options apply only when configured.
        AHSdkConfiguration.Builder builder = new AHSdkConfiguration.Builder(a_2.u().m().D());

        // A zero or negative limit skips the call, so no limit is set here.
        if (a_2.u().m().E() > 0)
            builder.withInterstitialAdTimeLimit(a_2.u().m().E());

        // Mute is only ever switched on. A false value leaves the builder untouched.
        if (a_2.u().m().r())
            builder.withMuteAd(true);

        // The listener overrides nothing, so the result of initialization is not observed.
        AppHarbrPrinerelAdapter.INSTANCE.initializeSDK(a_2.u().n(),
                builder.build(), new OnAppHarbrInitializationCompleteListener() {});
    }

    /**
     * Always reported as INTERSTITIAL, whatever format adItem carries.
     */
    public void onAdClosed(b_2 adItem) {
        if (!enabled || failed) {
            p_2.C("AppHarbr onAdClosed - initialize sdk before onAdClosed ..!");
            return;
        }

        p_2.l("AppHarbr onAdClosed called ..!");

        AppHarbrPrinerelAdapter.INSTANCE.onAdClosed(adItem, AdFormat.INTERSTITIAL);
    }

    /**
     * Always reported as INTERSTITIAL, whatever format adItem carries.
     */
    public void removeAd(b_2 adItem) {
        if (!enabled || failed) {
            p_2.C("AppHarbr removeAd - initialize sdk before removeAd ..!");
            return;
        }

        p_2.l("AppHarbr removeAd called ..!");

        AppHarbrPrinerelAdapter.INSTANCE.removeAd(adItem, AdFormat.INTERSTITIAL);
    }

    /**
     * Every path ends in notifySuccess, so a skipped check still reports success. A null callback
     * is tolerated.
     */
    public void verifyAd(b_2 adItem, SuccessCallback callback) {
        if (!enabled || failed) {
            p_2.C("AppHarbr verifyAd - initialize sdk before verifyAd ..!");
            notifySuccess(callback);
            return;
        }

        if (adItem == null) {
            p_2.C("AppHarbr verifyAd - ad Item is null");
            notifySuccess(callback);
            return;
        }

        AdFormat adFormat = toAdFormat(adItem);
        // Formats other than the four that toAdFormat knows also report success unchecked.
        if (adFormat == null) {
            p_2.C("AppHarbr verifyAd - ad format not available : " + adItem.v());
            notifySuccess(callback);
            return;
        }

        adItem.q();
        p_2.C("AppHarbr verifyAd - loaded ad not found");
        notifySuccess(callback);
    }

    /**
     * Matching is exact and case-sensitive. A null adnName throws NullPointerException, as with
     * any switch on String.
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
                // TIKTOK is reported under the PANGLE id.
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
            // These networks all share the GAM id.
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
        // Unknown names yield 0 rather than throwing.
        return 0;
    }

    private AdFormat toAdFormat(b_2 adItem) {
        if (adItem == null) {
            return null;
        }

        // Exact lowercase names only. For example "Banner" yields null.
        String adFormatName = adItem.v();
        if ("interstitial".equals(adFormatName)) {
            return AdFormat.INTERSTITIAL;
        } else if ("rewarded".equals(adFormatName)) {
            return AdFormat.REWARDED;
        } else if ("app_open".equals(adFormatName)) {
            // app_open maps to SPLASH_SCREEN.
            return AdFormat.SPLASH_SCREEN;
        } else if ("banner".equals(adFormatName)) {
            return AdFormat.BANNER;
        }

        return null;
    }

    private void notifySuccess(SuccessCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
