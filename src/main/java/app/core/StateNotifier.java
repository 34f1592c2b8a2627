/*
 * Shared Observable that broadcasts its arguments, as one Object[], to its registered observers.
 */
package app.core;

import java.util.Observable;

public class StateNotifier extends Observable {
	private static StateNotifier instance = new StateNotifier();

	public static StateNotifier getInstance() {
		return instance;
	}

	public StateNotifier() {
	}

	public void notifyListeners(Object... arg) {
		synchronized (this) {
			// setChanged must come first, or notifyObservers does nothing.
			setChanged();
			notifyObservers(arg);
		}
	}
}
