package config

import android.content.Context
import app.adjust.RevenueTracker
import app.ads.AdType
import app.support.AnalyticsHelper

/**
 * One interstitial impression's revenue, to analytics and to the revenue milestones.
 */
object AdRevenueLogger {
    @JvmStatic
    fun log(context: Context, revenue: Double?) {
        AnalyticsHelper.logAdImpression(context, revenue)
        RevenueTracker.onAdRevenue(context, revenue, AdType.INTERS)
    }
}
