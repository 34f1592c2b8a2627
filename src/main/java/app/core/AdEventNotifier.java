/*
 * Shared Observable instance that broadcasts any arguments to its registered observers.
 */
package app.core;

import java.util.Observable;

public class AdEventNotifier extends Observable {
    private static AdEventNotifier instance = new AdEventNotifier();

    public static AdEventNotifier getInstance() {
        return instance;
    }
    public AdEventNotifier() {
    }

    public void notifyListeners(Object... arg) {
        synchronized (this) {
            // Without setChanged, notifyObservers would skip the observers; they receive the
            // varargs as one Object[].
            setChanged();
            notifyObservers(arg);
        }
    }
}
