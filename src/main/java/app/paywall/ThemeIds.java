/*
 * One public int id stored in a mutable static field.
 */
package app.paywall;

public abstract class ThemeIds {
    public static int themeId = 2130903043;
}
