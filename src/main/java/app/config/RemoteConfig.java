/*
 * Parses the server's remote configuration JSON into typed settings: an ordered network map,
 * tester and experiment tables, SDK settings and several optional sub-configs. The JSON
 * constructor handles each section in its own try block, so a malformed section is logged and
 * skipped while later sections still load. Absent sections leave defaults: testers fall back to
 * the stored tester config, the randomizer gets built-in parameters and getMeta creates a default
 * SdkSettings, while the FP, S2S and AR configs stay null. The nested SdkSettings reads the Meta
 * block, and applyMeta can later overlay a newer Meta onto an existing instance.
 */
package app.config;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import prinerel.sdk.base.PrineRelUser;
import prinerel.sdk.base.PrineRelStorage;
import prinerel.sdk.base.SdkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteConfig {

    /**
     * Tester configs keyed by their upper-cased ID; a later entry with the same ID replaces the
     * earlier one.
     */
    private final ConcurrentHashMap testers = new ConcurrentHashMap();
    /**
     * Networks keyed by network name in insertion order. A duplicate name replaces the value but
     * keeps its first position, as LinkedHashMap does.
     */
    private final LinkedHashMap networks = new LinkedHashMap();
    /**
     * Experiments flagged third-party that have a non-empty third-party ID, keyed by that ID.
     */
    private final ConcurrentHashMap namedExperiments = new ConcurrentHashMap();
    /**
     * Passive tags in array order. Non-string values are stored in their string form, and JSON
     * null entries as the empty string.
     */
    private final List passiveTags = new ArrayList();
    /**
     * True only when the current user ID equals an entry of the LogUsers array exactly.
     */
    public boolean isLogUser;
    /**
     * True if any parsed network reports itself as a test network.
     */
    public boolean hasTestNetwork = false;
    /**
     * All other experiments, keyed by their meta id.
     */
    private final Hashtable experiments = new Hashtable();

    /**
     * The raw Experiment array as received, kept alongside the parsed maps. It stays empty when
     * the key is absent or null.
     */
    private JSONArray experimentArray = new JSONArray();

    /**
     * Null after the no-argument constructor until getMeta creates a default.
     */
    private SdkSettings meta;
    private RandomizerConfig randomizerConfig;
    public RandomizerConfig getRandomizerConfig() {
        return randomizerConfig;
    }

    private FpConfig fpConfig;
    private S2SConfig s2sConfig;
    private ArConfig arConfig;

    /**
     * Leaves every optional config null and every collection empty. getMeta is the only getter
     * that supplies a default.
     */
    public RemoteConfig() {}

    public ArConfig getArConfig() {
        return arConfig;
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers show up here; the other
     * collection getters behave the same way.
     */
    public LinkedHashMap getNetworks() {
        return networks;
    }

    public Hashtable getExperiments() {
        return experiments;
    }

    public JSONArray getExperimentArray() {
        return experimentArray;
    }

    public FpConfig getFpConfig() {
        return fpConfig;
    }

    /**
     * Creates a default SdkSettings lazily. Its no-argument constructor skips the JSON defaults,
     * so bidTimeout is 0 here rather than the 2000 that a Meta block without BidTimeout would
     * give.
     */
    public SdkSettings getMeta() {
        if (meta == null) {
            meta = new SdkSettings();
        }
        return meta;
    }
    public List getPassiveTags() {
        return passiveTags;
    }

    public S2SConfig getS2sConfig() {
        return s2sConfig;
    }

    public ConcurrentHashMap getTesters() {
        return testers;
    }

    public ConcurrentHashMap getNamedExperiments() {
        return namedExperiments;
    }

    /**
     * A null input yields the same empty state as the no-argument constructor.
     */
    public RemoteConfig(JSONObject jsonConfig) {
        if (jsonConfig != null) {
            // Networks
            try {
                // Requires the key to be present and not JSON null. A non-array value makes
                // getJSONArray throw, which skips the whole section, including networks that
                // follow a bad entry.
                if (jsonConfig.has("Networks") && jsonConfig.get("Networks") != null && !jsonConfig.get("Networks").equals(JSONObject.NULL)) {
                    JSONArray networks = jsonConfig.getJSONArray("Networks");
                    for (int i = 0; i < networks.length(); i++) {
                        JSONObject network = networks.getJSONObject(i);
                        Network n = new Network(network);
                        // Sticky OR: one test network is enough to keep the flag true.
                        hasTestNetwork = hasTestNetwork || n.isTestNetwork();
                        this.networks.put(n.getNetworkName(), n);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Meta
            meta = new SdkSettings(jsonConfig);
            // Testers
            try {
                if (jsonConfig.has("Testers") && jsonConfig.get("Testers") != null && !jsonConfig.get("Testers").equals(JSONObject.NULL)) {
                    JSONArray testers = jsonConfig.getJSONArray("Testers");
                    for (int i = 0; i < testers.length(); i++) {
                        JSONObject tester = testers.getJSONObject(i);
                        TesterConfig t = new TesterConfig(tester);
                        this.testers.put(t.id, t);
                    }
                } else {
                    // The stored tester config is a fallback only when the server sends no tester
                    // list; an empty array leaves the map empty.
                    TesterConfig testerConfig = PrineRelStorage.getInstance().getTesterConfig();
                    if (testerConfig != null) {
                        this.testers.put(testerConfig.id, testerConfig);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Logs
            try {
                // Stops at the first match. A non-array LogUsers value throws and leaves isLogUser
                // false.
                if (jsonConfig.has("LogUsers")) {
                    JSONArray logUsers = jsonConfig.getJSONArray("LogUsers");
                    for (int i = 0; i < logUsers.length(); i++) {
                        if (PrineRelUser.getInstance().getUserId().equals(logUsers.getString(i))) {
                            isLogUser = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Randomizer Config
            try {
                if (jsonConfig.has("RandomizerConfig")) {
                    randomizerConfig = new RandomizerConfig(jsonConfig.getJSONObject("RandomizerConfig"));
                } else {
                    // Built-in parameters used only when the key is absent. A present but
                    // malformed value throws and leaves randomizerConfig null.
                    randomizerConfig = new RandomizerConfig(new JSONObject("{Params:[{\"P\":75,\"M\":10},{\"P\":50,\"M\":5}]}"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // FpConfig
            try {
                // An absent key leaves fpConfig null, so getFpConfig can return null.
                if (jsonConfig.has("FPConfig")) {
                    fpConfig = new FpConfig(jsonConfig.getJSONObject("FPConfig"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // PassiveTags

            try {
                if (jsonConfig.has("PassiveTags")) {
                    JSONArray passiveTagArr = jsonConfig.getJSONArray("PassiveTags");
                    for (int i = 0; i < passiveTagArr.length(); i++) {
                        passiveTags.add(passiveTagArr.optString(i, ""));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // S2SConfig
            try {
                if (jsonConfig.has("S2SServerConfig")) {
                    // An absent key leaves s2sConfig null.
                    s2sConfig = new S2SConfig(jsonConfig.getJSONObject("S2SServerConfig"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // ArConfig
            try {
                if (jsonConfig.has("ARConfig")) {
                    // An absent key leaves arConfig null.
                    arConfig = new ArConfig(jsonConfig.getJSONObject("ARConfig"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Experiment
            try {
                if (jsonConfig.has("Experiment") && jsonConfig.get("Experiment") != null && !jsonConfig.get("Experiment").equals(JSONObject.NULL)) {
                    JSONArray experiments = jsonConfig.getJSONArray("Experiment");
                    // Stored before the loop, so it holds every entry even if a later entry throws
                    // and stops parsing.
                    experimentArray = experiments;
                    for (int j = 0; j < experiments.length(); j++) {
                        JSONObject experiment = experiments.getJSONObject(j);
                        Experiment exp = new Experiment(experiment);
                        // A third-party experiment with a non-empty ID goes to namedExperiments;
                        // everything else goes to experiments by meta.id. For example,
                        // isThirdParty true with thirdPartyId "" lands in experiments.
                        if (exp.meta.isThirdParty && !"".equals(exp.meta.thirdPartyId)) {
                            namedExperiments.put(exp.meta.thirdPartyId, exp);
                        } else {
                            this.experiments.put(exp.meta.id, exp);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * SDK behaviour switches read from the Meta block, plus a few top-level flags; cloneable so a
     * copy can be changed independently.
     */
    public static class SdkSettings implements Cloneable {
        public boolean analyticsEnabled;
        public int impressionSendPeriod;
        public boolean impressionSendOnEach;
        public int bidTimeout;
        public int bidFailToLoadCap;
        public boolean failToShowOnFirstFail;
        public boolean adminMode;

        public boolean debugPurchaseForTesters;
        public boolean adStatsEnabled;
        public int adStatsPercentage;

        public boolean adjustDisabled;
        public boolean adjRevenueShareEnabled;
        public boolean firebaseRevenueShareEnabled;

        public boolean appsflyerDisabled;
        public boolean afyRevenueShareEnabled;

        public boolean airbridgeDisabled;
        public boolean airbridgeRevenueShareEnabled;

        public boolean disableAdStatusChanged;
        public boolean revenueSourceMax;
        public boolean revenueSourceIronSource;
        public int revenueSendPeriod;
        public boolean sendScoreDataToApi;
        public boolean sendAppStatusToApi;
        public boolean mergeRemoteConfig;
        public boolean adjustNativeRatio;
        public boolean externalRevenueDisabled;
        public int adReportingPercentage;

        public boolean autoCmpDetection;
        public boolean appHarbrEnabled;
        public boolean appHarbrLogEnabled;
        public String appHarbrKey;
        public int appHarbrInterstitialTimeLimit;
        public boolean appHarbrMuteAd;
        public boolean autoCmpInitialization;
        public boolean testerAdShowLogEnabled;
        public boolean useMedApiHttps;
        public int dynamicFpSamplePercentage;

        public boolean dynamicFpEnabled;
        public int remoteConfigVersion = 0;

        public int showDurationDivider;
        public int showDurationPercentage;

        // other metadata provided by the server
        public boolean hasCampaign;
        public boolean hasSubscription;
        public String serverVersion;
        public boolean forceServerCampaignId;

        /**
         * Leaves every field at its Java default (false, 0 or null) except remoteConfigVersion,
         * which is also 0. None of the JSON defaults apply.
         */
        public SdkSettings() {}

        /**
         * Overlays a newer Meta block: each listed key replaces the current value only when
         * present, with the current value as the fallback. Fields it never reads, such as
         * analyticsEnabled, adminMode, bidFailToLoadCap and remoteConfigVersion, keep their
         * values. A null input or a missing Meta changes nothing.
         */
        public void applyMeta(JSONObject jsonConfig) {
            if (jsonConfig != null) {
                try {
                    JSONObject meta = jsonConfig.optJSONObject("Meta");
                    if (meta != null && !meta.equals(JSONObject.NULL)) {
                        bidTimeout = meta.optInt("BidTimeout", bidTimeout);
                        // getBoolean throws on a value that is neither a boolean nor a boolean
                        // string. That aborts the remaining overlay steps, while the keys above
                        // stay applied.
                        failToShowOnFirstFail = meta.has("FailToShowOnFirstFail") ? meta.getBoolean("FailToShowOnFirstFail") : failToShowOnFirstFail;
                        impressionSendPeriod = meta.optInt("ImpressionSendPeriod", impressionSendPeriod);
                        impressionSendOnEach = meta.optBoolean("ImpressionSendOnEach", impressionSendOnEach);
                        revenueSendPeriod = meta.optInt("RevenueSendPeriod", revenueSendPeriod);

                        // Each flag is OR-ed with its current value, so an overlay can set it but
                        // never clear it. For example, a current revenueSourceMax of true with a
                        // new RevenueSource naming the other source leaves both flags true.
                        revenueSourceMax = meta.optString("RevenueSource", "").equals("MAX") || revenueSourceMax;
                        revenueSourceIronSource = meta.optString("RevenueSource", "").equals("IRONSOURCE") || revenueSourceIronSource;

                        sendScoreDataToApi = meta.optBoolean("SendScoreDataToAPI", sendScoreDataToApi);
                        sendAppStatusToApi = meta.optBoolean("SendAppStatusToAPI", sendAppStatusToApi);
                        mergeRemoteConfig = meta.optBoolean("MergeRemoteConfig", mergeRemoteConfig);
                        adjustNativeRatio = meta.optBoolean("AdjustNativeRatio", adjustNativeRatio);
                        externalRevenueDisabled = meta.optBoolean("ExternalRevenueDisabled", externalRevenueDisabled);
                        adReportingPercentage = meta.optInt("AdReportingPercentage", adReportingPercentage);
                        autoCmpDetection = meta.optBoolean("AutoCMPDetection", autoCmpDetection);
                        autoCmpInitialization = meta.optBoolean("AutoCMPInitialization", autoCmpInitialization);

                        appHarbrEnabled = meta.optBoolean("AppHarbrEnabled", appHarbrEnabled);
                        appHarbrLogEnabled = meta.optBoolean("AppHarbrLogEnabled", appHarbrLogEnabled);
                        appHarbrInterstitialTimeLimit = meta.optInt("AppHarbrInterstitialTimeLimit", appHarbrInterstitialTimeLimit);
                        appHarbrMuteAd = meta.optBoolean("AppHarbrMuteAd", appHarbrMuteAd);
                        dynamicFpSamplePercentage = meta.optInt("DynamicFPSamplePercentage", dynamicFpSamplePercentage);

                        showDurationDivider = meta.optInt("ShowDurationDivider", showDurationDivider);
                        showDurationPercentage = meta.optInt("ShowDurationPercentage", showDurationPercentage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }


        /**
         * Reads the Meta block with per-key defaults, then the top-level campaign, subscription,
         * version and campaign-ID flags. When Meta is absent or not an object, its fields keep
         * Java defaults: useMedApiHttps is false rather than true, and bidTimeout is 0 rather than
         * 2000.
         */
        public SdkSettings(JSONObject jsonConfig) {
            try {
                JSONObject meta = jsonConfig.optJSONObject("Meta");
                if (meta != null && !meta.equals(JSONObject.NULL)) {
                    analyticsEnabled = meta.optBoolean("AnalyticsEnabled", false);
                    impressionSendPeriod = meta.optInt("ImpressionSendPeriod", 0);
                    // Several defaults switch on the result of SdkUtils.isRicherDefaults().
                    impressionSendOnEach = meta.optBoolean("ImpressionSendOnEach", SdkUtils.isRicherDefaults());
                    bidTimeout = meta.optInt("BidTimeout", 2000);
                    bidFailToLoadCap = meta.optInt("BidFailToLoadCap", SdkUtils.isRicherDefaults() ? 2 : 0);
                    failToShowOnFirstFail = meta.optBoolean("FailToShowOnFirstFail", false);
                    adminMode = meta.optBoolean("AdminMode", false);

                    debugPurchaseForTesters = meta.optBoolean("DebugPurchaseForTesters", false);
                    adStatsEnabled = meta.optBoolean("AdStatsEnabled", false);
                    adStatsPercentage = meta.optInt("AdStatsPercentage", 0);

                    adjustDisabled = meta.optBoolean("AdjustDisabled", false);
                    // The first key wins. The second is consulted only when the first is absent,
                    // and the value is false only when both are absent.
                    adjRevenueShareEnabled = meta.optBoolean("AdjRevenueShareEnabled", meta.optBoolean("AdjustRevenueShareEnabled", false));
                    firebaseRevenueShareEnabled = meta.optBoolean("FirebaseRevenueShareEnabled", SdkUtils.isRicherDefaults());

                    appsflyerDisabled = meta.optBoolean("AppsflyerDisabled", false);
                    afyRevenueShareEnabled = meta.optBoolean("AfyRevenueShareEnabled", false);

                    airbridgeDisabled = meta.optBoolean("AirbridgeDisabled", false);
                    airbridgeRevenueShareEnabled = meta.optBoolean("AirbridgeRevenueShareEnabled", false);

                    disableAdStatusChanged = meta.optBoolean("DisableAdStatusChanged", false);

                    // Both flags come from one RevenueSource string, so at most one can be true
                    // here, and any other value leaves both false.
                    revenueSourceMax = meta.optString("RevenueSource", "").equals("MAX");
                    revenueSourceIronSource = meta.optString("RevenueSource", "").equals("IRONSOURCE");
                    revenueSendPeriod = meta.optInt("RevenueSendPeriod", 0);
                    sendScoreDataToApi = meta.optBoolean("SendScoreDataToAPI", false);

                    sendAppStatusToApi = meta.optBoolean("SendAppStatusToAPI", false);
                    mergeRemoteConfig = meta.optBoolean("MergeRemoteConfig", false);
                    externalRevenueDisabled = meta.optBoolean("ExternalRevenueDisabled", false);
                    adjustNativeRatio = meta.optBoolean("AdjustNativeRatio", false);
                    // Defaults to -1 rather than 0, so an absent key can be told apart from an
                    // explicit 0.
                    adReportingPercentage = meta.optInt("AdReportingPercentage", -1);
                    autoCmpDetection = meta.optBoolean("AutoCMPDetection", false);

                    appHarbrEnabled = meta.optBoolean("AppHarbrEnabled", SdkUtils.isRicherDefaults());
                    appHarbrLogEnabled = meta.optBoolean("AppHarbrLogEnabled", SdkUtils.isRicherDefaults());
                    appHarbrKey = meta.optString("AppHarbrKey", SdkUtils.isRicherDefaults()?"APPHARBR_KEY_PLACEHOLDER":"");
                    appHarbrInterstitialTimeLimit = meta.optInt("AppHarbrInterstitialTimeLimit", SdkUtils.isRicherDefaults()?40:0);
                    appHarbrMuteAd = meta.optBoolean("AppHarbrMuteAd", false);
                    autoCmpInitialization = meta.optBoolean("AutoCMPInitialization", SdkUtils.isRicherDefaults());
                    testerAdShowLogEnabled = meta.optBoolean("TesterAdShowLogEnabled", SdkUtils.isRicherDefaults());
                    remoteConfigVersion = meta.optInt("RemoteConfigVersion", 0);
                    useMedApiHttps = meta.optBoolean("UseMedApiHttps", true);
                    dynamicFpSamplePercentage = meta.optInt("DynamicFPSamplePercentage", 10);

                    // The same -1 default lets an absent divider be told apart from an explicit 0.
                    showDurationDivider = meta.optInt("ShowDurationDivider", -1);
                    showDurationPercentage = meta.optInt("ShowDurationPercentage", 50);
                }

                hasCampaign = jsonConfig.optBoolean("HasCampaign", false);
                hasSubscription = jsonConfig.optBoolean("HasSubscription", false);
                // Null, not empty, when SV is absent.
                serverVersion = jsonConfig.optString("SV", null);
                forceServerCampaignId = jsonConfig.optBoolean("ForceServerCampaignId", false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Per-tester switches; enabled is always true for instances built from JSON.
     */
    public static class TesterConfig {
        public String id;
        public boolean enabled;
        public boolean isAdmin;
        public boolean testAds;
        public boolean adNetworkLogs;
        public boolean sandboxBidding;

        public TesterConfig(JSONObject tester) {
            // Upper-cased with an English locale so locale-specific case rules cannot change the
            // ID; a missing ID becomes the empty string.
            this.id = tester.optString("ID", "").toUpperCase(Locale.ENGLISH);
            this.enabled = true;
            this.isAdmin = tester.optBoolean("IsAdmin", false);
            this.adNetworkLogs = tester.optBoolean("AdNetworkLogs", false);
            this.testAds = tester.optBoolean("TestAds", false);
            this.sandboxBidding = tester.optBoolean("SandboxBidding", false);
        }

        /**
         * Writes the keys the constructor reads back. enabled is omitted because the constructor
         * always sets it to true, so a round trip keeps it.
         */
        public String toJsonString() {
            return String.format("{\"ID\":\"%s\",\"IsAdmin\":%b, \"AdNetworkLogs\":%b,\"TestAds\":%b,\"SandboxBidding\":%b}", this.id, this.isAdmin, this.adNetworkLogs, this.testAds, this.sandboxBidding);
        }
    }


}
