/*
 * Three public int ids kept as mutable static fields, not compile-time constants.
 */
package app.paywall;

public abstract class DimenIds {
    public static int paywallContinueRadius = 2131166173;
    public static int paywallPageSpacing = 2131166174;
    public static int paywallPagePeek = 2131166175;
}
