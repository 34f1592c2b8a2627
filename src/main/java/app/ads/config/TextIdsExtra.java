package app.ads.config;

import com.valdetec.coinscanneridentifierapp24.R;

/**
 * The theme of the app's full-screen dialogs. A non-final static, like the other id holders.
 */
public abstract class TextIdsExtra {
    public static int dialogTheme = R.style.PaywallDialogTheme;
}
