/*
 * Reads one network entry of the app's config JSON: its name (empty when absent), its test flag
 * (false when absent) and its Keys object, which stays null when the entry has none.
 */
package app.config;

import org.json.JSONObject;

/**
 * An ad network the app's config lists, with its keys.
 */
public class Network {
    private final String networkName;
    private final boolean testNetwork;
    public final JSONObject keys;

    public Network(JSONObject json) {
        networkName = json.optString("Name", "");
        testNetwork = json.optBoolean("IsTest", false);
        keys = json.optJSONObject("Keys");
    }

    public String getNetworkName() {
        return networkName;
    }

    public boolean isTestNetwork() {
        return testNetwork;
    }
}
