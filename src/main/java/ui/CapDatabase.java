package ui;

/**
 * Navigation icon and default window background around the world currencies screen. Each field equals its R field.
 */
public abstract class CapDatabase {
    public static final int homeNavigationIcon = com.valdetec.coinscanneridentifierapp24.R.drawable.cu_ic_back;
    public static final int defaultBackground = com.valdetec.coinscanneridentifierapp24.R.color.wc_default_background;
}
