/*
 * Five public int ids as non-final static fields, readable and reassignable from anywhere.
 */
package app.paywall;

public abstract class LayoutIds {
    public static int dialogPremium = 2131558786;
    public static int dialogPaywall = 2131558787;
    public static int itemPaywallProduct = 2131558788;
    public static int itemPaywallSlide = 2131558789;
    public static int itemPaywallFeature = 2131558790;
}
