/*
 * A start/stop pair of longs that converts to and from a "start_stop" key, and to and from JSON
 * using the sr/st keys written by toString.
 */
package app.core;

import java.util.Locale;

import org.json.JSONObject;

public class TimeWindow {
    public long start;
    public long stop;

    public TimeWindow() {}

    public String toKey()
    {
        return String.format(Locale.ENGLISH,"%d_%d", start, stop);
    }

    @Override
    public String toString()
    {
        return String.format(Locale.ENGLISH,"{\"sr\":%d,\"st\":%d}", start, stop);
    }

    public TimeWindow(JSONObject jsonObject) {
        // Prefers StartTime, falls back to sr, then to 0 when neither is present; stop does the
        // same with StopTime and st.
        start = jsonObject.optLong("StartTime", jsonObject.optLong("sr"));
        stop = jsonObject.optLong("StopTime", jsonObject.optLong("st"));
    }

    public TimeWindow(String key)
    {
        // Example: "5_10" gives start 5 and stop 10; fewer than two parts or non-numeric text
        // throws.
        start = Long.parseLong(key.split("\\_")[0]);
        stop = Long.parseLong(key.split("\\_")[1]);
    }

}
