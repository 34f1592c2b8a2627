package app.config;

import ads.AdInstance;
import prinerel.sdk.model.PrineRelBannerResponseItem;

/**
 * A loaded ad kept for a later show of its zone, until expiresAt (ms).
 */
public class CachedAd {
    public final PrineRelBannerResponseItem item;
    public final String eventListener;
    public final long expiresAt;
    public final AdInstance adInstance;

    public CachedAd(PrineRelBannerResponseItem item, String eventListener, long expiresAt, AdInstance adInstance) {
        this.item = item;
        this.eventListener = eventListener;
        this.expiresAt = expiresAt;
        this.adInstance = adInstance;
    }
}
