// Stand-in for AppHarbr's initialization listener.
package com.appharbr.sdk.engine.listeners;

public interface OnAppHarbrInitializationCompleteListener {
    default void onSuccess() {}

    default void onFailure(String reason) {}
}
