/*
 * Single shared Observable that hands each observer an Object array of request id, event name and
 * data per notifyEvent call.
 */
package app.ads;

import java.util.Observable;

public class AdEventBroadcaster extends Observable {
    private static AdEventBroadcaster ourInstance = new AdEventBroadcaster();

    public static AdEventBroadcaster getInstance() {
        return ourInstance;
    }

    public void notifyEvent(long requestId, String eventName, String data) {
        synchronized (this) {
            // Without setChanged, notifyObservers would skip every observer.
            setChanged();
            notifyObservers(new Object[]{requestId, eventName, data});
        }
    }
}
