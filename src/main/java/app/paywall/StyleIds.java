package app.paywall;

/**
 * These style ids are mutable statics; any code in the process may reassign them.
 */
public abstract class StyleIds {
    public static int styleIdFirst = 2131231542;
    public static int styleIdSecond = 2131231543;
    public static int styleIdThird = 2131231544;
}
