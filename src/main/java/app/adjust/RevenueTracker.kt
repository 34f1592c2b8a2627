/*
 * Sends Adjust events tied to ad revenue that the app accumulates in AppPreferences, with
 * thresholds and event tokens read from remote config. initialize sets up the SDK, registers a
 * lifecycle tracker while the average-time event is unsent, and reports enablement and adid
 * through a callback. onAdRevenue adds each ad's revenue to the stored total, then sends any
 * threshold events the total has reached and, for interstitials, the next unsent event in a
 * configured list. Every event goes through trackEventWithRevenue. Sent flags in AppPreferences
 * let each threshold, list position and the average-time event be sent at most once.
 */
package app.adjust

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.remoteconfig.RemoteConfigHelper
import app.support.AppPreferences
import app.ads.AdType
import utils.ActivityUtils
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.LogLevel
import com.adjust.sdk.OnAttributionChangedListener

object RevenueTracker {

    /**
     * Receives whether Adjust is enabled and the device's adid, or (false, null) at once when
     * tracking is disabled.
     */
    fun interface RevenueCallback {
        fun onComplete(enabled: Boolean, adid: String?)
    }

    /**
     * Set only by initialize, so it stays null before that call and whenever tracking is disabled.
     */
    var config: AdjustConfig? = null
        private set
    /**
     * Kept for sendAverageTime, which runs from the handler without a context of its own; null
     * until initialize gets past the tracking check.
     */
    private var application: Application? = null

    /**
     * Builds a map from revenue threshold to event token out of every remote-config key with the
     * prefix, e.g. key "cum_revenue_in_cents_250" with value "abc" gives 2.5 -> "abc". A key is
     * skipped when its suffix parses to zero or less, when its token is empty, or when any
     * exception is thrown while reading it.
     */
    private fun reportCumulativeRevenue(context: Context) {
        val cumCpmPrefix = "cum_revenue_in_cents_"
        val cumulativeKeys = RemoteConfigHelper.configs.getKeysByPrefix(cumCpmPrefix)
        val cumulativeCpm: MutableMap<Double, String> = LinkedHashMap()
        for (cumulativeKey in cumulativeKeys) {
            try {
                // the rest of the key is the revenue threshold in cents
                val revenueKeyStart = cumulativeKey.substring(cumCpmPrefix.length)
                val cumulativeValue = parseRevenue(revenueKeyStart)
                val cumulativeCpmId = RemoteConfigHelper.configs.getString(cumulativeKey)
                Log.d(
                    tag, "cumulative cpm key = " + cumulativeKey
                            + ", cumulative revenue value = " + cumulativeValue + ", cumulative cpm id = " + cumulativeCpmId
                )
                if (cumulativeValue > 0.0 && cumulativeCpmId.length > 0) {
                    cumulativeCpm[cumulativeValue] = cumulativeCpmId
                }
            } catch (ignored: Exception) {
            }
        }
        sendCumulativeRevenue(context, cumulativeCpm)
    }

    /**
     * Sends, in map order, every threshold the stored total has reached and that is not yet
     * marked, so several can fire in one call. The revenue attached is the whole total, not the
     * threshold. The flag is set before tracking, so it is set even when trackEventWithRevenue
     * drops the event.
     */
    private fun sendCumulativeRevenue(context: Context, cumulativeCpm: Map<Double, String>) {
        if (cumulativeCpm.isEmpty()) {
            Log.d(tag, "No cumulative revenue!")
            return
        }
        val cumulativeRevenueValue = AppPreferences(context).getCumulativeRevenue()
        Log.d(tag, "cumulative revenue value = $cumulativeRevenueValue")
        for ((key, eventToken) in cumulativeCpm) {
            if (cumulativeRevenueValue.toDouble() >= key && !AppPreferences(context)
                    .isCpmValueSent(key)
            ) {
                AppPreferences(context).setCpmValueSent(key, true)
                trackRevenue(context, eventToken, cumulativeRevenueValue.toDouble())
                Log.d(
                    tag,
                    "cumulative cpm send. key = " + key + ", cumulative revenue value=" + cumulativeRevenueValue
                )
            }
        }
    }

    /**
     * Splits a space-separated remote-config string into tokens keyed by position; blanks from
     * repeated spaces are filtered before indexing, so "a  b c" gives 0->"a", 1->"b", 2->"c". An
     * empty string yields an empty map.
     */
    private fun reportCumulativeInters(context: Context) {
        val cumCpmEventsName = "cum_revenue_inters_events"

        val joinedInters = RemoteConfigHelper.configs.getString(cumCpmEventsName)
        val intersEvents = joinedInters.split(" ").filter { !it.isBlank() }
        val cumulativeCpm: MutableMap<Int, String> = LinkedHashMap()
        for (index in intersEvents.indices) {
            try {
                val value = intersEvents[index]
                Log.d(
                    tag,
                    "cumulative inters index = $index, cumulative inters event value = $value"
                )
                if (value.length > 0) cumulativeCpm[index] = value
            } catch (ignored: Exception) {
            }
        }
        sendCumulativeInters(context, cumulativeCpm)
    }

    /**
     * The revenue total is not used to choose here: the lowest index not yet marked is sent, so
     * the n-th interstitial report sends the n-th token, and once every index is marked nothing is
     * sent. Flags are keyed by position, so reordering the config string changes which tokens
     * count as sent.
     */
    private fun sendCumulativeInters(context: Context, cumulativeCpm: Map<Int, String>) {
        if (cumulativeCpm.isEmpty()) {
            Log.d(tag, "No cumulative inters revenue!")
            return
        }
        val cumulativeRevenueValue = AppPreferences(context).getCumulativeRevenue()
        Log.d(tag, "cumulative revenue value = $cumulativeRevenueValue")
        // only the first event that was not sent yet is reported
        for ((key, eventToken) in cumulativeCpm) {
            if (!AppPreferences(context).isCpmInterstitialValueSent(key)) {
                AppPreferences(context).setCpmInterstitialValueSent(key, true)
                trackRevenue(context, eventToken, cumulativeRevenueValue.toDouble())
                Log.d(
                    tag, "cumulative inters cpm send. key = "
                            + eventToken + ", cumulative inters revenue value=" + cumulativeRevenueValue
                )
                break
            }
        }
    }

    /**
     * Reads the app's own manifest meta-data; initialize passes the result to setFbAppId.
     */
    private fun readFacebookAppId(application: Application): String? {
        val appInfo = application.packageManager.getApplicationInfo(
            application.packageName, PackageManager.GET_META_DATA
        )
        // Null when the manifest has no meta-data or the key is absent.
        return appInfo.metaData?.getString("com.facebook.sdk.ApplicationId")
    }

    /**
     * Turns a cents string into units of 100 cents, e.g. "150" -> 1.5. Empty or non-numeric input
     * gives 0.0, and "-5" gives -0.05; both fail the caller's greater-than-zero check.
     */
    private fun parseRevenue(revenue: String): Double {
        var value: Double
        if (revenue.length == 0) {
            return 0.0
        }
        try {
            value = revenue.toDouble()
        } catch (e: Exception) {
            return 0.0
        }
        value /= 100.0
        return value
    }

    /**
     * Second asynchronous step after isEnabled: the callback runs only once getAdid answers, so
     * the caller gets both values in one call.
     */
    private fun checkAdjustEnabled(c: RevenueCallback, enabled: Boolean) {
        Adjust.getAdid { adid: String? -> notifyAdId(c, enabled, adid) }
    }

    private fun notifyAdId(c: RevenueCallback, enabled: Boolean, adid: String?) {
        c.onComplete(enabled, adid)
        Log.d(tag, "Adjust enabled:$enabled, AdId: $adid")
    }

    /**
     * Banks foreground time across launches in AppPreferences and schedules averageTimeTask for
     * the time still missing to the configured target. Only pause and resume do work; because it
     * sees every activity, each resume-to-pause interval is added separately.
     */
    private class ForegroundTracker : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
        override fun onActivityDestroyed(activity: Activity) {}
        /**
         * Cancelling first stops a pending send from firing while no activity is in the
         * foreground; the elapsed time is banked instead.
         */
        override fun onActivityPaused(activity: Activity) {
            handler.removeCallbacks(averageTimeTask)
            val duration = System.currentTimeMillis() - resumedAt

            AppPreferences(activity).addCumulativeRevenueAppAverageTime(duration)
            Log.d(tag, "App is paused.")
            Log.d(tag, "App was in the foreground for $duration ms")
            Log.d(
                tag,
                "App was in the foreground as cumulative for " + AppPreferences(activity).getCumulativeRevenueAppAverageTime() + " ms"
            )
        }

        override fun onActivityResumed(activity: Activity) {
            resumedAt = System.currentTimeMillis()
            val averageTimeInApp =
                RemoteConfigHelper.configs.getLong("average_time_in_app")
            val cumulativeRevenueAppAverageTimeSent =
                AppPreferences(activity).isCumulativeRevenueAppAverageTimeSent()
            val cumulativeRevenueAppAverageTime =
                AppPreferences(activity).getCumulativeRevenueAppAverageTime()
            if (cumulativeRevenueAppAverageTimeSent) return
            // Example: a target of 60000 ms with 45000 banked schedules the send in 15000 ms; with
            // 60000 or more banked it sends at once. A target of zero or less schedules nothing.
            if (averageTimeInApp > 0) {
                if (averageTimeInApp > cumulativeRevenueAppAverageTime) {
                    handler.postDelayed(
                        averageTimeTask,
                        averageTimeInApp - cumulativeRevenueAppAverageTime
                    )
                } else averageTimeTask.run()
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {}
    }

    /**
     * Main-looper handler, so postDelayed in onActivityResumed and removeCallbacks in
     * onActivityPaused act on the same queue.
     */
    private val handler = Handler(Looper.getMainLooper())
    private const val tag = "MYM_Adjust"
    /**
     * Time of the last onActivityResumed; onActivityPaused subtracts it to get how long that
     * activity stayed in the foreground.
     */
    private var resumedAt: Long = 0
    private val lifecycleCallbacks = ForegroundTracker()
    /**
     * One shared instance, since removeCallbacks only cancels the same Runnable that postDelayed
     * queued.
     */
    private val averageTimeTask = Runnable {
        sendAverageTime()
    }

    /**
     * Does nothing before initialize. Sends the average-time token with the current revenue total,
     * marks it sent so later resumes return early, and unregisters the tracker so no more time is
     * banked.
     */
    private fun sendAverageTime() {
        if (application?.applicationContext == null) return
        val averageTimeEventToken = RemoteConfigHelper.configs
            .getString("average_time_in_app_id")
        val cumulativeRevenueValue = AppPreferences(application?.applicationContext).getCumulativeRevenue().toDouble()
        trackRevenue(
            application?.applicationContext!!,
            averageTimeEventToken,
            cumulativeRevenueValue
        )
        AppPreferences(application?.applicationContext).setCumulativeRevenueAppAverageTimeSent(true)
        Log.d(
            tag, "Average app token is send. Token=" + averageTimeEventToken + ", cumulativeRevenueValue=" + cumulativeRevenueValue
        )

        // remove time ticks, logs and checks
        application?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    /**
     * Looks up the event token from a string resource and sends it with revenue in USD.
     */
    fun trackEventResource(context: Context, eventTokenId: Int, revenue: Double?) {
        val eventToken = context.getString(eventTokenId)
        trackEventWithRevenue(context, eventToken, "USD", revenue, null)
    }

    fun trackRevenue(context: Context, eventToken: String, revenue: Double?) {
        trackEventWithRevenue(context, eventToken, "USD", revenue, null)
    }

    /**
     * Does nothing when ActivityUtils.isTrackingDisabled is true. Currency and orderId are
     * attached only when revenue is non-null, so a null revenue sends a plain event and ignores
     * any orderId.
     */
    fun trackEventWithRevenue(
        context: Context,
        eventToken: String,
        currency: String?,
        revenue: Double?,
        orderId: String?
    ) {
            if (ActivityUtils.isTrackingDisabled(context)) return
            val event = AdjustEvent(eventToken)
            if (revenue != null) {
                event.setRevenue(revenue, currency)
                if (orderId != null) event.setOrderId(orderId)
            }
            Adjust.trackEvent(event)

    }

    /**
     * Sends home_first_id once, while the first-run flag is still set, with the whole total. Sends
     * user_at_home_id on every call with the revenue earned since the previous call, e.g. total
     * 3.0 and 2.2 stored at home gives 0.8. An empty id skips its event. The home baseline is
     * updated on every call, even when neither id is set.
     */
    fun reportHomeRevenue(activity: Activity) {
        // get values from remote config
        val homeFirstId = RemoteConfigHelper.configs
            .getString("home_first_id")
        val userAtHomeId = RemoteConfigHelper.configs
            .getString("user_at_home_id")

        // read params from app preferences
        val preferences = AppPreferences(activity)

        // report
        if (homeFirstId.length > 0 && preferences.isFirstAppRunningForAdjust()) {
            preferences.setFirstAppRunningForAdjust(false)
            val cumulativeRevenue = preferences.getCumulativeRevenue()
            trackRevenue(activity, homeFirstId, cumulativeRevenue.toDouble())
            Log.d(
                tag, "home_first_id = $homeFirstId, revenue = $cumulativeRevenue"
            )
        }
        if (userAtHomeId.length > 0) {
            val currentRevenue = preferences.getCumulativeRevenue() - preferences.getCumulativeRevenueAtHome()
            trackRevenue(activity, userAtHomeId, currentRevenue.toDouble())
            Log.d(
                tag, "user_at_home_id =$userAtHomeId  revenue = $currentRevenue"
            )
        }

        // remember home revenue
        preferences.setCumulativeRevenueAtHome(preferences.getCumulativeRevenue())
    }

    /**
     * Narrows revenue to Float for storage. A null revenue adds nothing, but the thresholds are
     * still checked; the interstitial list advances only for AdType.INTERS.
     */
    fun onAdRevenue(context: Context, revenue: Double?, adType: AdType) {
        if (revenue != null) {
            val fRevenue = revenue.toFloat()
            AppPreferences(context).addCumulativeRevenue(fRevenue)
        }
        reportCumulativeRevenue(context)
        if (adType === AdType.INTERS) reportCumulativeInters(context)
    }

    /**
     * With tracking disabled, nothing is set up and the watcher gets (false, null). Otherwise
     * non-debuggable builds use the production environment and debuggable ones use sandbox. The
     * lifecycle tracker is registered only while the average-time event is unsent. The watcher is
     * called later, once isEnabled and then getAdid have answered.
     */
    fun initialize(
        app: Application,
        tokenId: Int,
        token: String?,
        listener: OnAttributionChangedListener?,
        watcher: RevenueCallback
    ) {
        if (ActivityUtils.isTrackingDisabled(app)) {
            watcher.onComplete(false, null)
            return
        }
        // Save data.
        application = app

        // Read environment.
        val environment: String
        val buildInfo = app.applicationInfo
        val isDebug = (buildInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        val isProd = !isDebug
        environment = if (isProd) AdjustConfig.ENVIRONMENT_PRODUCTION else AdjustConfig.ENVIRONMENT_SANDBOX

        // Init config.
        val appToken = app.getString(tokenId)
        val adjustConfig = AdjustConfig(app, appToken, environment)
        config = adjustConfig
        adjustConfig.setLogLevel(LogLevel.VERBOSE)
        adjustConfig.setOnAttributionChangedListener(listener)
        config?.setFbAppId(readFacebookAppId(app))

        Adjust.initSdk(config)
        if (!AppPreferences(app).isCumulativeRevenueAppAverageTimeSent()) app.registerActivityLifecycleCallbacks(
            lifecycleCallbacks
        )
        Adjust.setPushToken(token, app)

        // Send info about adjust.
        Adjust.isEnabled(
            app
        ) { enabled: Boolean -> checkAdjustEnabled(watcher, enabled) }
    }
}
