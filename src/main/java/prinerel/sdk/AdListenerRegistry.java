package prinerel.sdk;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad event listeners by name. A cached ad no longer reports to the listener that loaded it,
 * so caching releases that listener.
 */
public class AdListenerRegistry {
    private static final AdListenerRegistry instance = new AdListenerRegistry();
    private final ConcurrentHashMap<String, Object> listeners = new ConcurrentHashMap<>();

    public static AdListenerRegistry getInstance() {
        return instance;
    }

    public void register(String name, Object listener) {
        listeners.put(name, listener);
    }

    public void release(String name) {
        if (name != null) listeners.remove(name);
    }
}
