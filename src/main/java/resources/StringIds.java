package resources;

/**
 * Strings of the currency converter. Each field equals its R field.
 */
public abstract class StringIds {
    public static final int enter_amount = com.valdetec.coinscanneridentifierapp24.R.string.enter_amount;
}
