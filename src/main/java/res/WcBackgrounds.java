package res;

/**
 * Window background while the world currencies screen is shown. Each field equals its R field.
 */
public abstract class WcBackgrounds {
    public static final int wcHomeBackground = com.valdetec.coinscanneridentifierapp24.R.color.wc_home_background;
}
