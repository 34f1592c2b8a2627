package app.core;

import prinerel.sdk.model.PrineRelBannerResponseItem;
import prinerel.sdk.base.p_2;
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
     * Only items with g above zero that allow caching are stored; otherwise nothing changes and
     * false is returned.
     */
    public boolean cacheAd(String eventListener, long expire, AdInstance adInstance) {
        if (adInstance != null && adInstance.getResponseItem() != null && adInstance.getResponseItem().g > 0 && adInstance.canBeCached()) {
            prinerel.sdk.a_2.g().l(eventListener);
            adInstance.getResponseItem().d0.s = true;
            if (adInstance.getResponseItem() != null)
                p_2.f(prinerel.sdk.a_2.class.getSimpleName() + " : Ad CACHED : " + adInstance.getResponseItem().toString() + " oldEventListener : " + eventListener);
            // A non-positive expire means derive it from the response item.
            if (expire <= 0)
                expire = calculateExpiry(adInstance.getResponseItem());

            // Keyed by the item's n, so a newer ad for the same key replaces the older one.
            ads.put(adInstance.getResponseItem().n, new CachedAd(adInstance.getResponseItem(), eventListener, expire, adInstance));
            return true;
        }
        return false;
    }

    public long calculateExpiry(PrineRelBannerResponseItem prineRelBannerResponseItem) {
        long now = System.currentTimeMillis();
        int g = 0;
        if (prineRelBannerResponseItem != null)
            g = prineRelBannerResponseItem.g;
        // g is in minutes, 30 when absent; g = 0 gives now + 1,800,000 ms.
        return now + (g > 0 ? g : 30) * 60000;
    }

    public CachedAd takeCachedAd(String zoneName) {
        CachedAd cachedAd = ads.get(zoneName);
        // The entry is removed even when expired, so each cached ad is handed out once at most.
        ads.remove(zoneName);
        if (cachedAd != null && cachedAd.expiresAt > System.currentTimeMillis())
            return cachedAd;
        return null;
    }
}
