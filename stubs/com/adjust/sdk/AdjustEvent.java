// Stand-in for Adjust's AdjustEvent: an event token with optional revenue.
package com.adjust.sdk;

public class AdjustEvent {
    public final String eventToken;
    public Double revenue;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
    }

    public void setOrderId(String orderId) {
    }
}
