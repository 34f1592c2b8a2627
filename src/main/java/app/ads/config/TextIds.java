package app.ads.config;

import com.valdetec.coinscanneridentifierapp24.R;

/**
 * Strings shown outside the paywall: the consent failure message and the licenses title.
 */
public abstract class TextIds {
    public static int consentFailed = R.string.consent_failed;
    public static int licensesTitle = R.string.licenses_title;
}
