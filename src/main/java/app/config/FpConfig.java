package app.config;

import org.json.JSONObject;

/**
 * Floor-price settings: whether dynamic floors apply and their sample share.
 */
public class FpConfig {
    public boolean enabled;
    public int samplePercentage;

    public FpConfig(JSONObject json) {
        enabled = json.optBoolean("Enabled", false);
        samplePercentage = json.optInt("SamplePercentage", 0);
    }
}
