/*
 * Keeps server JSON responses in a process-wide map keyed by string and backs it with
 * PrineRelStorage. putResponse stamps each value with an expiry of now plus cacheDuration seconds,
 * stores it in memory and persists it. getResponse reads memory first, falls back to storage, and
 * then grades the hit as expired, nearly expired or fresh. Map access goes through cacheLock, so
 * the contains-check and the load in getResponse run as one step.
 */
package zone.cache;

import prinerel.sdk.base.PrineRel;
import prinerel.sdk.base.PrineRelStorage;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ResponseCache {
    private static ResponseCache instance = null;
    private static final Object instanceLock = new Object();
    private final Object cacheLock = new Object();
    private final ConcurrentHashMap cache = new ConcurrentHashMap();

    /**
     * Uses double-checked locking. The second null check under instanceLock stops two threads from
     * each creating an instance.
     */
    public static ResponseCache getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new ResponseCache();
                }
            }
        }
        return instance;
    }


    /**
     * Looks in the in-memory map first, then falls back to the stored response and memoizes only a non-null
     * result. Returns null on a miss or on any exception. The status is written onto the shared
     * cached instance on every read.
     */
    public CachedResponse getResponse(AdRequest.RequestType requestType, String cacheKey) {
        try {
            CachedResponse response;

            synchronized (cacheLock) {
                if (cache.containsKey(cacheKey)) {
                    response = (CachedResponse) cache.get(cacheKey);
                } else {
                    // The stored lookup needs PrineRelStorage, so it is set up from the application
                    // context on first use.
                    if (PrineRelStorage.getInstance() == null) {
                        PrineRelStorage.initialize(PrineRel.getInstance().getContext().getApplicationContext());
                    }
                    response = PrineRelStorage.getInstance().getCachedResponse(cacheKey);
                    if (response != null) {
                        cache.put(cacheKey, response);
                    }
                }
            }
            // The time is read after cacheLock is released, so grading the response does not hold
            // the lock.
            long now = System.currentTimeMillis();
            if (response != null) {
                // The comparison is strict, so expireAt equal to now still counts as valid. An
                // expired response is still returned with status -1, so callers must check
                // getStatus.
                if (response.getExpireAt() < now) { // expired
                    response.setStatus(-1);
                    return response;
                } else {
                    // The same instance is shared by all readers and may carry a status from an
                    // earlier read, so a valid response is first reset to 1.
                    response.setStatus(1);
                    switch (requestType) {
                        case ZONE_MEDIATION:
                            long timeLeft = response.getExpireAt() - now;
                            // For example, 30000 ms left gives status 0, while exactly 60000 ms
                            // left stays at 1.
                            if (timeLeft < 60 * 1000) { // less than a minute left: mark as nearly expired
                                response.setStatus(0);
                            }
                            break;
                        case INITIALIZATION:
                        // These types keep status 1 until they expire, with no nearly-expired
                        // stage.
                        case EXPERIMENT:
                        case REMOTE_CONFIG:
                            break;
                    }
                    return response;
                }
            }
        } catch (Exception ex) {
        }
        // This is reached on a miss in both memory and storage, and after any swallowed exception.
        return null;
    }

    public boolean putResponse(String cacheKey, JSONObject cacheValue, AdRequest.RequestType requestType, int cacheDuration) {
        // An empty key, a null value or an empty JSON object is refused with false; a null
        // cacheKey throws NullPointerException.
        if (cacheKey.equals("") || cacheValue == null || cacheValue.length() <= 0) {
            return false;
        }
        final long now = System.currentTimeMillis();
        switch (requestType) {
            case EXPERIMENT:
            case INITIALIZATION:
            case REMOTE_CONFIG:
            case ZONE_MEDIATION:
                // Seconds are converted to milliseconds as a long, so large durations do not
                // overflow int; 300 becomes 300000 ms.
                final long durationMillis = cacheDuration * 1000L;
                CachedResponse response = new CachedResponse(cacheValue, now + durationMillis, requestType, cacheDuration);
                synchronized (cacheLock) {
                    cache.put(cacheKey, response);
                }
                // Persistence runs outside cacheLock and, unlike getResponse, does not initialize
                // PrineRelStorage first. A null instance throws here after the memory entry is
                // already stored.
                PrineRelStorage.getInstance().putCachedResponse(requestType, cacheKey, response);
                break;
            // Other types, such as TEST_USER_DATA, return false and are never cached.
            default:
                return false;
        }


        return true;
    }
}
