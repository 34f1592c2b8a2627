/*
 * Single shared Observable that wraps each notifyEvent call in an Event holding the context,
 * timestamp and name, and passes that Event to the registered observers.
 */
package app.ads;

import android.content.Context;

import java.util.Observable;

public class AdEventNotifier extends Observable {

    public static class Event {
        Context context;
        long timestamp;
        String eventName;

        public Event(Context context, long timestamp, String eventName)
        {
            this.context = context;
            this.timestamp = timestamp;
            this.eventName = eventName;
        }
    }

    private static final AdEventNotifier instance = new AdEventNotifier();

    public static AdEventNotifier getInstance() {
        return instance;
    }

    public void notifyEvent(Context context, long timeStamp, String name) {
        // Holding the monitor across both calls stops another notifyEvent from interleaving
        // between setChanged and notifyObservers, so observers run while this lock is held.
        synchronized (this) {
            setChanged();
            notifyObservers(new Event(context, timeStamp, name));
        }
    }
}
