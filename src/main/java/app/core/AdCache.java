/*
 * Keeps at most one CachedAd per zone key in a process-wide ConcurrentHashMap. cacheAd stores
 * eligible ads with an absolute expiry in epoch milliseconds, derived from cacheMinutes when no
 * expiry is given; takeCachedAd removes an entry and returns it only while it is unexpired.
 */
package app.core;

import prinerel.sdk.model.PrineRelBannerResponseItem;
import prinerel.sdk.base.PrineRelLog;
import app.config.CachedAd;
import ads.AdInstance;

import java.util.concurrent.ConcurrentHashMap;

public class AdCache {
    private static AdCache instance;
    private ConcurrentHashMap<String, CachedAd> ads = new ConcurrentHashMap<>();

    private static final Object lock = new Object();
    public static AdCache getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null)
                    instance = new AdCache();
            }
        }
        return instance;
    }

    /**
     * Only items with cacheMinutes above zero that allow caching are stored; otherwise nothing changes and
     * false is returned.
     */
    public boolean cacheAd(String eventListener, long expire, AdInstance adInstance) {
        if (adInstance != null && adInstance.getResponseItem() != null && adInstance.getResponseItem().cacheMinutes > 0 && adInstance.canBeCached()) {
            // The listener id is released from AdListenerRegistry before caching, yet it is still
            // stored in the CachedAd.
            prinerel.sdk.AdListenerRegistry.getInstance().release(eventListener);
            adInstance.getResponseItem().cached = true;
            if (adInstance.getResponseItem() != null)
                PrineRelLog.debug(prinerel.sdk.AdListenerRegistry.class.getSimpleName() + " : Ad CACHED : " + adInstance.getResponseItem().toString() + " oldEventListener : " + eventListener);
            // A positive expire is kept as the absolute expiry timestamp; zero or negative means
            // one is derived from cacheMinutes.
            if (expire <= 0)
                expire = calculateExpiry(adInstance.getResponseItem());

            // Keyed by the item's zoneKey, so a newer ad for the same key replaces the older one.
            ads.put(adInstance.getResponseItem().zoneKey, new CachedAd(adInstance.getResponseItem(), eventListener, expire, adInstance));
            return true;
        }
        return false;
    }

    public long calculateExpiry(PrineRelBannerResponseItem prineRelBannerResponseItem) {
        long now = System.currentTimeMillis();
        // A null item counts as cacheMinutes 0; cacheMinutes 5 gives now + 300,000 ms.
        int cacheMinutes = 0;
        if (prineRelBannerResponseItem != null)
            cacheMinutes = prineRelBannerResponseItem.cacheMinutes;
        // 30 minutes when absent; cacheMinutes = 0 gives now + 1,800,000 ms.
        return now + (cacheMinutes > 0 ? cacheMinutes : 30) * 60000;
    }

    public CachedAd takeCachedAd(String zoneName) {
        // Removal comes before the expiry test, so an expired entry is dropped too and a second
        // call for the same key returns null; the key must match the zoneKey used in cacheAd.
        CachedAd cachedAd = ads.remove(zoneName);
        // Strictly later than now: an entry whose expiresAt equals the current time counts as
        // expired.
        if (cachedAd != null && cachedAd.expiresAt > System.currentTimeMillis())
            return cachedAd;
        return null;
    }
}
