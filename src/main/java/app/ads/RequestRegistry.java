/*
 * Process-wide map from request time to pending AdRequest; removeRequest takes out and returns
 * what addRequest stored under the same time.
 */
package app.ads;

import java.util.concurrent.ConcurrentHashMap;

import com.google.common.base.Preconditions;
import zone.cache.AdRequest;

public class RequestRegistry {
    private static final RequestRegistry instance = new RequestRegistry();
    private ConcurrentHashMap requests = new ConcurrentHashMap();

    public static RequestRegistry getInstance() {
        return instance;
    }

    public void addRequest(long requestTime, AdRequest request) {
        requests.put(requestTime, request);
    }

    public AdRequest removeRequest(long requestTime) {
        // Throws NullPointerException when nothing is stored under that time.
        Preconditions.checkNotNull(requests.get(requestTime));
        AdRequest request = (AdRequest) requests.remove(requestTime);
        return request;
    }
}
