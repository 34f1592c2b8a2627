/*
 * A mutable pair of an int count and a long timestamp, both starting at zero.
 */
package app.config;

public class ValueTimestamp {
    public int count;
    public long timestamp;

    public ValueTimestamp() {}
}
