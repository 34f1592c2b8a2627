package app.ui;

/**
 * Strings shown for a conversion result. Each field equals its R field.
 */
public abstract class ResultStringIds {
    public static final int conversion_failed = com.valdetec.coinscanneridentifierapp24.R.string.conversion_failed;
}
