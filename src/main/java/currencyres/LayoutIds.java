/*
 * Holds constants only. Each field copies one id from the app's R.layout under the layout file's
 * name. The class is abstract and declares no methods, so it is only read through its static
 * fields.
 */
package currencyres;

/**
 * The six converter layouts, by their file names. Each field equals its R field.
 */
public abstract class LayoutIds {
    public static final int cu_dialog_currency_select = com.valdetec.coinscanneridentifierapp24.R.layout.cu_dialog_currency_select;
    public static final int cu_fragment_convert = com.valdetec.coinscanneridentifierapp24.R.layout.cu_fragment_convert;
    public static final int cu_fragment_home = com.valdetec.coinscanneridentifierapp24.R.layout.cu_fragment_home;
    public static final int cu_item_currency = com.valdetec.coinscanneridentifierapp24.R.layout.cu_item_currency;
    public static final int cu_item_home_menu = com.valdetec.coinscanneridentifierapp24.R.layout.cu_item_home_menu;
    public static final int cu_view_converting = com.valdetec.coinscanneridentifierapp24.R.layout.cu_view_converting;
}
