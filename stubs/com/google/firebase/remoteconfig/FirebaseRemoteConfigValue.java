// Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue: a value and where it came from.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
    private final String value;
    private final int source;

    FirebaseRemoteConfigValue(String value, int source) {
        this.value = value;
        this.source = source;
    }

    public int getSource() {
        return source;
    }

    public String asString() {
        return value;
    }

    /**
     * Firebase throws on text that is not an integer; this stub returns 0 instead, and "2.9" gives
     * 2.
     */
    public long asLong() {
        try {
            return (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public boolean asBoolean() {
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
