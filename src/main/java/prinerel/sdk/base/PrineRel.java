/*
 * Starts the ad SDK once per process and keeps what start-up learned. init checks the
 * configuration, then sends an initialization request. Its answer fills the config, settings,
 * country and any tester entry, and a remote-config fetch follows. Only a successful fetch marks
 * init complete, starts tracking and calls onInitCompleted. Every failure calls onInitFailed, and
 * failures after the check also reset initStarted so a later init can retry. trackIAP turns a
 * purchase into a JSON record for the storage.
 */
package prinerel.sdk.base;

import android.content.Context;

import org.json.JSONObject;

import java.util.Locale;

import app.adapter.analytics.AdjustV5Adapter;
import app.adapter.analytics.AirbridgeAdapter;
import app.adapter.analytics.AppHarbrAdapter;
import app.adapter.analytics.AppLovinRevenueAdapter;
import app.adapter.analytics.AppsFlyerAdapter;
import app.config.RemoteConfig;
import callback.RequestCallback;
import listener.AdMostInitListener;
import zone.cache.AdRequest;

/**
 * The ad SDK's entry point: one instance per process. init asks the server for the app's config
 * (networks, settings, testers, experiments), then its remote config, and reports the outcome
 * once to the listener.
 */
public class PrineRel {
    public static final int ERROR_NO_APP_ID = 1;
    public static final int ERROR_SERVER = 2;
    /**
     * ERROR_ALREADY_STARTED also answers calls made while an earlier init is still waiting for the
     * server.
     */
    public static final int ERROR_ALREADY_STARTED = 3;

    private static PrineRel instance;
    private PrineRelConfiguration configuration;
    private Context context;
    private RemoteConfig config;
    private JSONObject appRemoteConfig;
    private boolean initStarted;
    private boolean initCompleted;
    private boolean consent;

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized PrineRel getInstance() {
        if (instance == null) instance = new PrineRel();
        return instance;
    }

    public void init(final PrineRelConfiguration configuration, final AdMostInitListener listener) {
        if (initStarted) {
            listener.onInitFailed(ERROR_ALREADY_STARTED);
            return;
        }
        this.configuration = configuration;
        this.context = configuration.getContext();
        String appId = configuration.getAppId();
        // This check runs before initStarted is set, so a corrected configuration can call init
        // again.
        if (context == null || appId == null || appId.isEmpty()) {
            listener.onInitFailed(ERROR_NO_APP_ID);
            return;
        }
        initStarted = true;
        // onInitResponse and getCountry read PrineRelStorage.getInstance(), so the storage is
        // initialized before the request goes out.
        PrineRelStorage.initialize(context);
        app.ads.AdPreferences.getInstance(context);
        new AdRequest(AdRequest.RequestType.INITIALIZATION, appId, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                onInitResponse((JSONObject) response);
                // Written in full because the imported app.config.RemoteConfig shadows this
                // package's class of the same name.
                prinerel.sdk.base.RemoteConfig.getInstance().fetchRemoteConfig(new prinerel.sdk.base.RemoteConfig.RemoteConfigListener() {
                    @Override
                    public void onSuccess() {
                        initCompleted = true;
                        startTracking();
                        listener.onInitCompleted();
                    }

                    @Override
                    public void onFail(String error) {
                        // A failed fetch reports ERROR_SERVER just as a failed request does, so
                        // the listener cannot tell the two apart. The values onInitResponse stored
                        // stay until the next attempt replaces them.
                        initStarted = false;
                        listener.onInitFailed(ERROR_SERVER);
                    }
                });
            }

            @Override
            public void onError(String error, Exception exception) {
                PrineRelLog.error("PrineRel init error " + error);
                initStarted = false;
                listener.onInitFailed(ERROR_SERVER);
            }
        }).send(appId);
    }

    private void onInitResponse(JSONObject json) {
        config = new RemoteConfig(json);
        // The meta block becomes the configuration's settings, which startTracking reads later.
        configuration.setSettings(config.getMeta());
        appRemoteConfig = json.optJSONObject("RemoteConfig");
        String country = json.optString("Country", "");
        // A missing or empty Country falls back to the device locale's country. ENGLISH case rules
        // keep the upper-casing independent of the device language, so with no Country on an en_US
        // device, US is stored.
        if (country.isEmpty()) country = Locale.getDefault().getCountry();
        PrineRelStorage.getInstance().setCountry(country.toUpperCase(Locale.ENGLISH));
        // Only a user id listed among the testers gets a tester config.
        RemoteConfig.TesterConfig tester = (RemoteConfig.TesterConfig) config.getTesters().get(PrineRelUser.getInstance().getUserId());
        if (tester != null) PrineRelStorage.getInstance().setTesterConfig(tester);
    }

    /** The attribution and revenue hooks the settings ask for. */
    private void startTracking() {
        RemoteConfig.SdkSettings settings = configuration.getSettings();
        // The install referrer is always tracked. The three user-id sync adapters run unless their
        // flag disables them, while revenue subscription and the last initializer run only when
        // their flag is set.
        new InstallReferrerTracker().trackInstallReferrer();
        if (!settings.adjustDisabled) new AdjustV5Adapter().syncUserId();
        if (!settings.appsflyerDisabled) new AppsFlyerAdapter().syncUserId();
        if (!settings.airbridgeDisabled) new AirbridgeAdapter().syncUserId();
        if (settings.revenueSourceMax) new AppLovinRevenueAdapter().subscribeRevenue();
        if (settings.appHarbrEnabled) new AppHarbrAdapter().initialize();
    }

    public boolean isInitStarted() {
        return initStarted;
    }

    public boolean isInitCompleted() {
        return initCompleted;
    }

    public Context getContext() {
        return context;
    }

    public PrineRelConfiguration getConfiguration() {
        return configuration;
    }

    /** The remote-config section of the init answer. */
    JSONObject getAppRemoteConfig() {
        return appRemoteConfig;
    }

    public String getAppId() {
        // Before any configuration has been stored, this returns an empty string.
        return configuration != null ? configuration.getAppId() : "";
    }

    public String getCountry() {
        PrineRelStorage storage = PrineRelStorage.getInstance();
        return storage != null ? storage.getCountry() : "";
    }

    public void setConsent(boolean consent) {
        this.consent = consent;
        PrineRelLog.log("Consent given: " + consent);
    }

    /** Queues an in-app purchase with the revenue records, in the purchase's currency units. */
    public void trackIAP(String purchaseJson, String signature, long priceMicros, String currency, String[] tags, boolean isTest) {
        // Micros become currency units with six decimals, so 1990000 gives 1.990000, and
        // Locale.ENGLISH keeps the decimal point a dot. Null tags give an empty string, {"a","b"}
        // gives a,b, and Signed is true whenever a signature was passed.
        String record = String.format(Locale.ENGLISH,
                "{\"Type\":\"IAP\",\"Revenue\":%f,\"Currency\":\"%s\",\"Tags\":\"%s\",\"Test\":%b,\"Signed\":%b}",
                priceMicros / 1000000.0, currency, tags == null ? "" : String.join(",", tags), isTest, signature != null);
        // The record is dropped when the storage has not been initialized.
        if (PrineRelStorage.getInstance() != null) PrineRelStorage.getInstance().addRevenue(record, getCountry());
    }
}
