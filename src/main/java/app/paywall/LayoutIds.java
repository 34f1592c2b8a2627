package app.paywall;

/**
 * Layout ids are non-final statics, not constants, and may be reassigned at runtime.
 */
public abstract class LayoutIds {
    public static int layoutIdOne = 2131558786;
    public static int layoutIdTwo = 2131558787;
    public static int itemPaywallProduct = 2131558788;
    public static int layoutIdFour = 2131558789;
    public static int layoutIdFive = 2131558790;
}
