package res;

/**
 * Layouts of the world currencies screen. Each field equals its R field.
 */
public abstract class WcLayouts {
    public static final int fragmentWcHome = com.valdetec.coinscanneridentifierapp24.R.layout.fragment_wc_home;
    public static final int itemWcCurrency = com.valdetec.coinscanneridentifierapp24.R.layout.item_wc_currency;
}
