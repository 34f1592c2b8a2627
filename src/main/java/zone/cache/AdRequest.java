/*
 * send registers the request in RequestRegistry under its creation time, then posts the rest to
 * the main looper. There it drops that entry, looks in ResponseCache under the key TYPE_key, and
 * otherwise calls PrineRelServer.handle with the params. A cache hit and a server answer both go
 * to onSuccess; a PrineRelServerException goes to onError with its error field.
 */
package zone.cache;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import app.ads.RequestRegistry;
import app.config.PrineRelServerException;
import callback.RequestCallback;
import prinerel.server.PrineRelServer;

/**
 * One request to the mediation server. A cacheable answer still live in ResponseCache is used
 * instead of asking again; a fresh answer with a "CacheDuration" (s) is cached. The callback runs
 * on the main thread.
 */
public class AdRequest {
    public enum RequestType {
        INITIALIZATION, ZONE_MEDIATION, EXPERIMENT, REMOTE_CONFIG, TEST_USER_DATA, SHOW_DURATION_DATA, SEND_ANOMALY_REPORT
    }

    private final RequestType requestType;
    private final String key;
    private final RequestCallback callback;
    /**
     * The nanoTime taken at construction is the registry key, so sending one instance twice reuses
     * the same key.
     */
    private final long requestTime = System.nanoTime();

    public AdRequest(RequestType requestType, String key, RequestCallback callback) {
        this.requestType = requestType;
        this.key = key;
        this.callback = callback;
    }

    public void send(final String... params) {
        RequestRegistry.getInstance().addRequest(requestTime, this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RequestRegistry.getInstance().removeRequest(requestTime);
                // For example, type REMOTE_CONFIG with key "app1" is looked up and stored as
                // "REMOTE_CONFIG_app1".
                String cacheKey = requestType.name() + "_" + key;
                CachedResponse cached = ResponseCache.getInstance().getResponse(requestType, cacheKey);
                // Only a cached entry with status 1 is served; any other status falls through to
                // the server.
                if (cached != null && cached.getStatus() == 1) {
                    callback.onSuccess(cached.getData());
                    return;
                }
                try {
                    JSONObject response = PrineRelServer.getInstance().handle(requestType.name(), key, params);
                    // A missing CacheDuration (default 0), or one of 0 or less, skips caching, but
                    // the answer still reaches the callback.
                    int cacheDuration = response.optInt("CacheDuration", 0);
                    if (cacheDuration > 0) {
                        ResponseCache.getInstance().putResponse(cacheKey, response, requestType, cacheDuration);
                    }
                    callback.onSuccess(response);
                } catch (PrineRelServerException e) {
                    callback.onError(e.error, e);
                }
            }
        });
    }
}
