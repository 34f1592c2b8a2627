package ui;

/**
 * Toolbar title and divider colours of the world currencies screen. Each field equals its R field.
 */
public abstract class CapStorage {
    public static final int homeTitleColor = com.valdetec.coinscanneridentifierapp24.R.color.wc_title_home;
    public static final int defaultTitleColor = com.valdetec.coinscanneridentifierapp24.R.color.wc_title_default;
    public static final int dividerColor = com.valdetec.coinscanneridentifierapp24.R.color.cu_divider;
}
