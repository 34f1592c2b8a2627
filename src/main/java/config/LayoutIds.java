package config;

/**
 * Layouts of the converter menu and the currency rows. Each field equals its R field.
 */
public abstract class LayoutIds {
    public static final int home = com.valdetec.coinscanneridentifierapp24.R.layout.cu_fragment_home;
    public static final int homeItem = com.valdetec.coinscanneridentifierapp24.R.layout.cu_item_home_menu;
    public static final int currencyItem = com.valdetec.coinscanneridentifierapp24.R.layout.cu_item_currency;
}
