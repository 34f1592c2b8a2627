package config;

/**
 * Colour of the dividers between list rows. Each field equals its R field.
 */
public abstract class ListDecorations {
    public static final int divider = com.valdetec.coinscanneridentifierapp24.R.color.cu_divider;
}
