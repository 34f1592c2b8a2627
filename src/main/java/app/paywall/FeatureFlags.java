/*
 * Single shared instance whose getEnabled reads a private static flag, which is false unless
 * assigned.
 */
package app.paywall;

public final class FeatureFlags {
    private static boolean enabled;

    public static final FeatureFlags instance = new FeatureFlags();

    private FeatureFlags() {
        super();
    }

    public final boolean getEnabled() {
        return enabled;
    }
}
