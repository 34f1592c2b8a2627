/*
 * Holds the app's context and id, set once through Builder, and the server's SdkSettings, which
 * start as a default-constructed object until package code calls setSettings. Each getter after
 * getAppId reads one field of whichever settings object is current. Values read before setSettings
 * therefore come from the defaults of RemoteConfig.SdkSettings.
 */
package prinerel.sdk.base;

import android.app.Activity;
import android.content.Context;

import app.config.RemoteConfig;

/**
 * What the app starts the SDK with (its context and app id), plus the SDK settings the server's
 * init config gives (RemoteConfig.SdkSettings), empty until then.
 */
public class PrineRelConfiguration {
    private final Context context;
    private final String appId;
    /**
     * Only setSettings replaces this, and it skips null, so the getters below never dereference a
     * null settings object.
     */
    private RemoteConfig.SdkSettings settings = new RemoteConfig.SdkSettings();

    private PrineRelConfiguration(Builder builder) {
        // Keeps the activity's application context rather than the activity itself; a null
        // activity leaves the context null.
        this.context = builder.activity != null ? builder.activity.getApplicationContext() : null;
        this.appId = builder.appId;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    void setSettings(RemoteConfig.SdkSettings settings) {
        if (settings != null) this.settings = settings;
    }

    public int getNffc2Cap() {
        return settings.bidFailToLoadCap;
    }

    public int getRemoteConfigVersion() {
        return settings.remoteConfigVersion;
    }

    public boolean isInstallReferrerEnabled() {
        return settings.hasCampaign;
    }

    public String getAppHarbrKey() {
        return settings.appHarbrKey;
    }

    public int getAppHarbrTimeLimit() {
        return settings.appHarbrInterstitialTimeLimit;
    }

    public boolean isAppHarbrMuteAd() {
        return settings.appHarbrMuteAd;
    }

    public boolean isAppHarbrEnabled() {
        return settings.appHarbrEnabled;
    }

    public int getShowDurationDivider() {
        return settings.showDurationDivider;
    }

    /** How many show-duration reports this install sends at most. */
    public int getShowDurationLimit() {
        // Reads the settings field showDurationPercentage.
        return settings.showDurationPercentage;
    }

    public boolean isMaxRevenueSource() {
        return settings.revenueSourceMax;
    }

    public boolean isAnomalyCheckEnabled() {
        return settings.adStatsEnabled;
    }

    public RemoteConfig.SdkSettings getSettings() {
        return settings;
    }

    public static class Builder {
        private final Activity activity;
        private final String appId;

        /**
         * Neither argument is checked here or in build, so a null activity or app id passes
         * straight into the configuration.
         */
        public Builder(Activity activity, String appId) {
            this.activity = activity;
            this.appId = appId;
        }

        public PrineRelConfiguration build() {
            return new PrineRelConfiguration(this);
        }
    }
}
