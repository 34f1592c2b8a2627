package app.adapter.analytics;

import prinerel.sdk.b_2;
import com.appharbr.sdk.adapter.AdQualityListener;
import listeners.SuccessCallback;

/**
 * Holds the adapter, callback and ad item. No listener methods are overridden here.
 */
class AdQualityCallback implements AdQualityListener {
    final AppHarbrAdapter appHarbrAdapter;
    final SuccessCallback callback;
    final b_2 adItem;

    AdQualityCallback(AppHarbrAdapter appHarbrAdapter, SuccessCallback callback, b_2 adItem) {
        this.appHarbrAdapter = appHarbrAdapter;
        this.callback = callback;
        this.adItem = adItem;
    }
}
