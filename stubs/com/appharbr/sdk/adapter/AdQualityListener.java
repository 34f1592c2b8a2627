// Stand-in for AppHarbr's ad-quality listener: told whether a verified ad is blocked.
package com.appharbr.sdk.adapter;

public interface AdQualityListener {
    default void onAdVerified(boolean blocked) {}
}
