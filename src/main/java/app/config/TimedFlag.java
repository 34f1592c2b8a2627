/*
 * Pairs a boolean flag with a long timestamp, both set at construction and publicly writable.
 */
package app.config;

public class TimedFlag {
    public boolean enabled;
    public long timestamp;

    public TimedFlag(boolean enabled, long timestamp) {
        this.enabled = enabled;
        this.timestamp = timestamp;
    }
}
