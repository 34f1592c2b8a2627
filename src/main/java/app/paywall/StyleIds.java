/*
 * Three public int ids stored as mutable static fields.
 */
package app.paywall;

public abstract class StyleIds {
    public static int productBackground = 2131231542;
    public static int selectedProductBackground = 2131231543;
    public static int styleIdThird = 2131231544;
}
