package app.ads;

import java.util.concurrent.ConcurrentHashMap;

import core.Preconditions;

public class RequestRegistry {
    private static final RequestRegistry instance = new RequestRegistry();
    private ConcurrentHashMap requests = new ConcurrentHashMap();

    public static RequestRegistry getInstance() {
        return instance;
    }

    /**
     * checkNotNull throws when nothing is stored under requestTime. The key is boxed to Long.
     */
    public AdRequest removeRequest(long requestTime) {
        Preconditions.checkNotNull(requests.get(requestTime));
        AdRequest request = null;
        requests.remove(requestTime);
        return request;
    }
}
