package config;

/**
 * Navigation from the converter menu to the converter. Each field equals its R field.
 */
public abstract class NavigationIds {
    public static final int menuItemDetail = com.valdetec.coinscanneridentifierapp24.R.id.menuItemDetail;
}
