/*
 * Stores app settings in the private "setting" SharedPreferences file and exposes typed getters
 * and setters. The settings cover subscription flags, an app-entry counter, accumulated revenue
 * values, first-run and timing values, and per-CPM "sent" markers. Each accessor wraps prefs in a
 * new SharedPrefs on every call. When the context is null, prefs is null, so every read returns
 * its default and every write is silently dropped. The add and increment methods read and then
 * write with no locking, so two concurrent callers can lose an update.
 */
package app.support

import android.content.Context
import android.content.SharedPreferences
import com.valdetec.coinscanneridentifierapp24.utils.apputils.SharedPrefs

class AppPreferences(private val context: Context?) {

    /**
     * Resolved once at construction, so later calls never retry if the context was null.
     */
    private val prefs: SharedPreferences? = context?.getSharedPreferences("setting", Context.MODE_PRIVATE)

    fun isSubscribed(): Boolean {
        return prefs?.let { SharedPrefs(it).getBoolean(KEY_SUBSCRIPTION_STATUS, false) } ?: false
    }

    fun setSubscriptionStatus(status: Boolean) {
        prefs?.let { SharedPrefs(it).putBoolean(KEY_SUBSCRIPTION_STATUS, status) }
    }

    fun getAppEnterCounter(): Int {
        return prefs?.let { SharedPrefs(it).getInt(APP_ENTER_COUNTER, 0) } ?: 0
    }

    /**
     * For example, a stored 4 becomes 5. There is no overflow guard, so Int.MAX_VALUE wraps to
     * Int.MIN_VALUE.
     */
    fun incrementAppEnterCounter() {
        setAppEnterCounter(getAppEnterCounter() + 1)
    }

    private fun setAppEnterCounter(counter: Int) {
        prefs?.let { SharedPrefs(it).putInt(APP_ENTER_COUNTER, counter) }
    }

    fun getCumulativeRevenue(): Float {
        return prefs?.let { SharedPrefs(it).getFloat(CUMULATIVE_REVENUE_VALUE, 0f) } ?: 0f
    }

    fun setCumulativeRevenue(value: Float) {
        prefs?.let { SharedPrefs(it).putFloat(CUMULATIVE_REVENUE_VALUE, value) }
    }

    /**
     * For example, a stored 0.5 plus 0.25 stores 0.75. Repeated Float additions can accumulate
     * rounding error.
     */
    fun addCumulativeRevenue(value: Float) {
        setCumulativeRevenue(getCumulativeRevenue() + value)
    }

    fun getCumulativeRevenueAppAverageTime(): Long {
        return prefs?.let { SharedPrefs(it).getLong(KEY_APP_AVERAGE_TIME, 0L) } ?: 0L
    }

    fun setCumulativeRevenueAppAverageTime(value: Long) {
        prefs?.let { SharedPrefs(it).putLong(KEY_APP_AVERAGE_TIME, value) }
    }

    /**
     * Same read-then-write pattern as addCumulativeRevenue, using Long values.
     */
    fun addCumulativeRevenueAppAverageTime(value: Long) {
        setCumulativeRevenueAppAverageTime(getCumulativeRevenueAppAverageTime() + value)
    }

    fun isCumulativeRevenueAppAverageTimeSent(): Boolean {
        return prefs?.let { SharedPrefs(it).getBoolean(SEND_KEY_APP_AVERAGE_TIME, false) } ?: false
    }

    fun setCumulativeRevenueAppAverageTimeSent(value: Boolean) {
        prefs?.let { SharedPrefs(it).putBoolean(SEND_KEY_APP_AVERAGE_TIME, value) }
    }

    fun getCumulativeRevenueAtHome(): Float {
        return prefs?.let { SharedPrefs(it).getFloat(CUMULATIVE_REVENUE_VALUE_AT_HOME, 0f) } ?: 0f
    }

    fun setCumulativeRevenueAtHome(value: Float) {
        prefs?.let { SharedPrefs(it).putFloat(CUMULATIVE_REVENUE_VALUE_AT_HOME, value) }
    }

    fun isDebugApkSubscribed(): Boolean {
        return prefs?.let { SharedPrefs(it).getBoolean(IS_DEBUG_APK_SUBSCRIBED, false) } ?: false
    }

    fun setDebugApkSubscribed(status: Boolean) {
        prefs?.let { SharedPrefs(it).putBoolean(IS_DEBUG_APK_SUBSCRIBED, status) }
    }

    /**
     * Defaults to true, so this reports true until a caller stores false.
     */
    fun isFirstAppRunningForAdjust(): Boolean {
        return prefs?.let { SharedPrefs(it).getBoolean(FIRST_APP_RUNNING_FOR_ADJUST, true) } ?: true
    }

    fun setFirstAppRunningForAdjust(value: Boolean) {
        prefs?.let { SharedPrefs(it).putBoolean(FIRST_APP_RUNNING_FOR_ADJUST, value) }
    }

    /**
     * The caller-supplied default is returned both when the key is absent and when prefs is null.
     */
    fun getS1ProgressTimeInMs(s1xCompletedDefaultTimeout: Long): Long {
        return prefs?.let { SharedPrefs(it).getLong(S1_PROGRESS_TIME_IN_MS, s1xCompletedDefaultTimeout) } ?: s1xCompletedDefaultTimeout
    }

    fun setS1ProgressTimeInMs(timeMs: Long) {
        prefs?.let { SharedPrefs(it).putLong(S1_PROGRESS_TIME_IN_MS, timeMs) }
    }

    /**
     * Each distinct Double value gets its own key, so the sent flag is tracked per value.
     */
    fun isCpmValueSent(key: Double): Boolean {
        return prefs?.let { SharedPrefs(it).getBoolean(cmpValueKey(key), false) } ?: false
    }

    fun setCpmValueSent(key: Double, value: Boolean) {
        prefs?.let { SharedPrefs(it).putBoolean(cmpValueKey(key), value) }
    }

    /**
     * For example, 1.5 gives "cpm_value1.5", and 1.0E7 gives "cpm_value1.0E7".
     */
    private fun cmpValueKey(key: Double): String {
        return "cpm_value$key".replace(",", ".")
    }

    /**
     * For example, 3 gives "cpm_inters_value3". The prefix differs from cmpValueKey, so
     * interstitial flags never collide with the Double-keyed ones.
     */
    private fun cmpInterstitialValueKey(key: Int): String {
        return "cpm_inters_value$key".replace(",", ".")
    }

    fun isCpmInterstitialValueSent(key: Int): Boolean {
        return prefs?.let { SharedPrefs(it).getBoolean(cmpInterstitialValueKey(key), false) } ?: false
    }

    fun setCpmInterstitialValueSent(key: Int, value: Boolean) {
        prefs?.let { SharedPrefs(it).putBoolean(cmpInterstitialValueKey(key), value) }
    }

    /**
     * These strings are the stored key names; renaming one makes values already saved under the
     * old name unreachable.
     */
    companion object {
        private const val KEY_SUBSCRIPTION_STATUS = "subscription_status"
        private const val APP_ENTER_COUNTER = "app_enter_counter"
        private const val CUMULATIVE_REVENUE_VALUE = "cumulative_revenue_value"
        private const val KEY_APP_AVERAGE_TIME = "cumulative_revenue_value_app_average_time"
        private const val SEND_KEY_APP_AVERAGE_TIME = "cumulative_revenue_value_app_average_time_send"
        private const val CUMULATIVE_REVENUE_VALUE_AT_HOME = "cumulative_revenue_value_at_home"
        private const val IS_DEBUG_APK_SUBSCRIBED = "is_debug_apk_subscribed"
        private const val FIRST_APP_RUNNING_FOR_ADJUST = "first_app_running_for_adjust"
        private const val S1_PROGRESS_TIME_IN_MS = "s1_progress_time_in_ms"
    }
}
