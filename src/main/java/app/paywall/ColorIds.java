/*
 * Two public int ids in mutable, non-final statics, so they are not compile-time constants.
 */
package app.paywall;

public abstract class ColorIds {
    public static int colorIdPrimary = 2131100651;
    public static int colorIdSecondary = 2131100652;
}
