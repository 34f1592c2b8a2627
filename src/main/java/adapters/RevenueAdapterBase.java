package adapters;

import prinerel.sdk.base.PrineRelLog;

/**
 * A source of ad revenue records for the ad SDK. Subclasses subscribe to their SDK's revenue
 * events, queue each record, then call update.
 */
public abstract class RevenueAdapterBase {
    /** Whether the app's settings take revenue from this source. */
    protected boolean configValue;
    protected String sdkVersion;
    protected boolean initialized;

    public abstract void subscribeRevenue();

    /** Reports the adapter's state after a subscription or a new record. */
    protected void update() {
        PrineRelLog.log("Revenue adapter " + getClass().getSimpleName() + " sdk " + sdkVersion
                + " initialized " + initialized + " enabled " + configValue);
    }
}
