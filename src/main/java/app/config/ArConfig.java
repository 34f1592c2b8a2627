/*
 * Holds three integer settings read from a JSON object; a null object, or any key that is absent,
 * leaves that setting at 0.
 */
package app.config;

import org.json.JSONObject;

public class ArConfig {
    public int percentage;
    public int waitForInterstitial;
    public int waitForRewarded;

    public ArConfig(JSONObject jsonConfig) {
        if (jsonConfig != null) {
            try {
                percentage = jsonConfig.optInt("Percentage", 0);
                waitForInterstitial = jsonConfig.optInt("WaitForInterstitial", 0);
                waitForRewarded = jsonConfig.optInt("WaitForRewarded", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
