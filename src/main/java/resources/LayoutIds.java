package resources;

/**
 * Layouts of the currency converter screens. Each field equals its R field.
 */
public abstract class LayoutIds {
    public static final int fragment_cu_convert = com.valdetec.coinscanneridentifierapp24.R.layout.cu_fragment_convert;
    public static final int searchResults = com.valdetec.coinscanneridentifierapp24.R.layout.cu_dialog_currency_select;
}
