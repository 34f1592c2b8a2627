package prinerel.sdk;

/**
 * A loaded ad: its format ("interstitial", "rewarded", "app_open", "banner") and the network's ad
 * object.
 */
public class LoadedAd {
    private final String format;
    private final Object ad;

    public LoadedAd(String format, Object ad) {
        this.format = format;
        this.ad = ad;
    }

    public String getFormat() {
        return format;
    }

    public Object getAd() {
        return ad;
    }
}
