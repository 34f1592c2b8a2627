/*
 * Reads a randomizer config's Params array into two parallel arrays with the same indexes; a
 * missing array gives two empty arrays.
 */
package app.config;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Randomizer parameters: each entry pairs a percentage P with a multiplier M.
 */
public class RandomizerConfig {
    public final int[] percentages;
    public final int[] multipliers;

    public RandomizerConfig(JSONObject json) {
        JSONArray params = json.optJSONArray("Params");
        int n = params == null ? 0 : params.length();
        percentages = new int[n];
        multipliers = new int[n];
        for (int i = 0; i < n; i++) {
            JSONObject p = params.optJSONObject(i);
            // An entry that is not an object counts as P 0 and M 0, so both arrays keep the same
            // length as Params.
            percentages[i] = p == null ? 0 : p.optInt("P", 0);
            multipliers[i] = p == null ? 0 : p.optInt("M", 0);
        }
    }
}
