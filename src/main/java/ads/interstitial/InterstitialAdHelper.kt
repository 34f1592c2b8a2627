/*
 * Coordinates a fixed list of interstitial ad adapters for one activity class. It decides, through
 * a per-key call counter, a display cap, remote-config flags and subscription state, whether a
 * display request should try an ad, and then gives each adapter in index order one chance per
 * build. Adapters are added with addAdapter, initialized with initWithBuild, and then driven by
 * showAds or loadAds. Four parallel lists, indexed by adapter index, track progress, and the other
 * steps read them: adapters report back through onAdapterInitialized and onAdDisplayed.
 * Application lifecycle callbacks pause, resume and tear down the adapters, and a caller's pending
 * Runnable is posted to the main looper once the pass ends.
 */
package ads.interstitial

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import app.adstate.SubscriptionState
import app.purchase.AdsSettings
import app.remoteconfig.RemoteConfigHelper
import app.support.FirebaseEventLogger
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import utils.ActivityUtils
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Adapter positions, the lists below and the listener indexes all refer to the order in which
 * adapters were added.
 */
class InterstitialAdHelper(activity: Activity) {
    companion object

    /**
     * The four lists run parallel to adapters, and addAdapter appends to each one, so index i in
     * every list describes adapters[i].
     */
    private val initialized = CopyOnWriteArrayList<Boolean>()
    private val shownFlags = CopyOnWriteArrayList<Boolean>()
    private val adapterNames = CopyOnWriteArrayList<String?>()
    private val requestedFlags = CopyOnWriteArrayList<Boolean>()

    /**
     * True when startLoad(true) started the current request: after a pass, handleReload rebuilds
     * the adapters instead of unregistering the lifecycle callbacks.
     */
    private var reloading = false
    private var paused = false
    private var listener: InterstitialListener? = null
    /**
     * Gate for showInternal; startLoad sets it, and it is cleared once an ad is handed to an
     * adapter.
     */
    private var showEnabled = false
    private var pendingRunnable: Runnable? = null
    private var frequencyKey: String? = null
    private var nextIntent: Intent? = null
    private var displayListener: DisplayListener? = null

    private val adapters = ArrayList<AdAdapter>()

    /**
     * Pausing blocks a display only while this is true, see isDisplayBlocked.
     */
    @JvmField
    var enabled = true
    var activity: Activity = activity
        private set
    private var lifecycleRegistered = false

    @JvmField
    var logTag: String

    /**
     * Pause, create and destroy events are filtered to activities of the same class as the
     * helper's activity, so a recreated instance of that class still counts.
     */
    private val lifecycleCallbacks: Application.ActivityLifecycleCallbacks =
        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (isSameActivityClass(activity)) {
                    onAdActivityCreated()
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (isSameActivityClass(activity)) {
                    destroyAds()
                    if (lifecycleRegistered) {
                        Log.d(
                            logTag,
                            "AdHelper onActivityDestroyed unregisterActivityLifecycleCallbacks"
                        )
                        activity.application.unregisterActivityLifecycleCallbacks(this)
                        lifecycleRegistered = false
                    }
                }
            }

            override fun onActivityPaused(activity: Activity) {
                if (isSameActivityClass(activity)) {
                    onAdActivityPaused()
                }
            }

            // Unlike the other callbacks, resume is filtered only by SubscriptionState's exclusion
            // check, so a resume of any other non-excluded activity also reaches
            // onAdActivityResumed.
            override fun onActivityResumed(activity: Activity) {
                if (!SubscriptionState.isExcludedActivity(activity)) {
                    onAdActivityResumed()
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
        }

    init {
        RemoteConfigHelper.initialize(activity)

        this.lifecycleRegistered = true
        logTag = activity.javaClass.simpleName
        // With a launch count of 1 and an activity named MainActivity, the tag becomes
        // MYM_1_MainActivity, and the cut below keeps at most 23 characters, which is the Android
        // log tag limit.
        val launch = AdCounter.launchCount++
        logTag = "MYM_$launch"+"_$logTag"
        logTag = logTag.substring(0, minOf(23, logTag.length))

        Log.d(logTag, "AdHelper init registerActivityLifecycleCallbacks")
        activity.application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        // Counters start over for every new helper
        AdCounter.reset()
    }

    fun setActivity(activity: Activity): InterstitialAdHelper {
        this.activity = activity
        return this
    }

    fun setNextIntent(intent: Intent?) {
        nextIntent = intent
    }

    /**
     * The index is taken from the list size before the append, so the first adapter gets 0, the
     * second gets 1, and so on.
     */
    fun addAdapter(adapter: AdAdapter): InterstitialAdHelper {
        adapter.index = adapterNames.size
        adapter.attach(this)
        adapterNames.add(adapter.adapterName)
        initialized.add(false)
        shownFlags.add(false)
        requestedFlags.add(false)
        adapters.add(adapter)
        return this
    }

    /**
     * Clears every per-adapter flag, then picks one outcome per adapter. A remotely disabled,
     * subscribed or code-disabled adapter is disabled. An adapter over the display cap is
     * pre-marked initialized and shown, so showInternal passes it over. Any other adapter is
     * loaded and enabled. The config argument is not read. handleReload also calls this to rebuild
     * after a pass.
     */
    fun initWithBuild(
        listener: InterstitialListener?,
        config: AdConfig?,
        displayListener: DisplayListener?
    ): InterstitialAdHelper {
        Log.d(logTag, "AdHelper initializing with build...")
        this.listener = listener
        this.displayListener = displayListener
        // requestedFlags is not part of this size check, but addAdapter appends to all four lists
        // together.
        if (adapterNames.size != initialized.size || initialized.size != shownFlags.size) {
            throw IllegalStateException("WRONG INITIALIZED ADS")
        }
        for (i in initialized.indices) {
            initialized[i] = false
            shownFlags[i] = false
            requestedFlags[i] = false
        }

        for (i in adapters.indices) {
            val adapter: AdAdapter = adapters[i]
            val isRemoteValue =
                adapter.adapterName?.let { RemoteConfigHelper.configs.getValue(it)?.source } == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE
            val isEnabled =
                adapter.adapterName?.let { RemoteConfigHelper.configs.getBoolean(it) }
            val isDisabled = !isRewarded(adapter) && SubscriptionState.isAdsDisabled()
            // A remote value of 0, which includes an unset key, is treated as a cap of 99
            // displays.
            var displayLimit: Long = RemoteConfigHelper.configs.getLong("total_inters_count")
            if (displayLimit == 0L) {
                displayLimit = 99L
            }
            // The checks run in this order, so a remote disable wins over subscription, and
            // subscription wins over the code-level disable.
            if (isRemoteValue && isEnabled == false) {
                adapter.disable("inters not enabled, remotely disabled")
            } else if (AdsSettings.isSubscribed()) {
                adapter.disable("inters not enabled, subscribed")
            } else if (isDisabled) {
                adapter.disable("inters not enabled, code disabled")
            } else if (AdCounter.displayCount > displayLimit && !isRewarded(adapter)) {
                initialized[i] = true
                markShown(i)
            } else {
                adapter.load()
                adapter.enable()
            }
        }
        return this
    }

    private fun markShown(index: Int) {
        shownFlags[index] = true
    }

    /**
     * Consumes an adapter without displaying it. It still stamps lastDisplayTime, so a configured
     * minimum interval also counts from a skipped ad, and it fires the one-time display
     * notification.
     */
    fun forceShowAdapter(index: Int) {
        markShown(index)
        if (!reloading) {
            showEnabled = true
        }
        lastDisplayTime = System.currentTimeMillis()
        notifyAdapterDisplay(index, true, true)
    }

    @Synchronized
    fun showIfReady() {
        showInternal(false)
    }

    /**
     * One display pass. It runs the gating checks, then walks the adapters in order until one
     * displays or all are consumed. The finish steps, namely onAdsFinished, reload or unregister,
     * and starting the next activity, run only when at least one adapter has been marked shown.
     */
    @Synchronized
    fun showInternal(afterReset: Boolean) {
        // No adapter has reported initialization. In reload mode, the caller's pending Runnable
        // runs right away without an ad, and the counter is stepped back so the missed turn is
        // retried on the next request.
        if (ActivityUtils.allFalse(initialized)) {
            if (reloading) {
                showEnabled = false
                postDisplayRunnable()
            }
            decrementFrequency()
            return
        }
        // afterReset is false when the call comes from showIfReady.
        if (afterReset) {
            handleReload()
            paused = false
        }
        if (!showEnabled) {
            Log.w(logTag, "AdHelper display return.(showEnable = false)")
            return
        }
        // Every early return that skips an ad also calls decrementFrequency, so the frequency
        // counter does not advance for a request that showed nothing.
        if (isDisplayBlocked()) {
            Log.w(logTag, "AdHelper display return.(paused = true)")
            decrementFrequency()
            return
        }
        if (isDisplayTimeCapped()) {
            decrementFrequency()
            return
        }

        if (reloading) {
            showEnabled = false
        }
        adPending = false

        // The first enabled, ready adapter is displayed and the pass ends; the finish and reload
        // steps wait for its close. Each adapter passed over is marked shown and the next is tried.
        for (i in initialized.indices) {
            // Adapters already consumed in this build are passed over; the notification fires at
            // most once per adapter because of requestedFlags.
            if (shownFlags[i]) {
                decrementFrequency()
                notifyAdapterDisplay(i, false, false)
                continue
            }
            val adapter: AdAdapter = adapters[i]
            if (canShowAdapter(i)) {
                var displayLimit: Long = RemoteConfigHelper.configs.getLong("total_inters_count")
                if (displayLimit == 0L) {
                    displayLimit = 99L
                }
                // The adapter must be ready, and non-rewarded ads must stay within the display
                // cap. Returning here leaves the finish steps to a later pass after the ad closes.
                if (adapter.isReady() && (isRewarded(adapter) || AdCounter.displayCount <= displayLimit)) {
                    adapter.log("inters displaying...")
                    Log.d(logTag, "inters isRewarded = " + isRewarded(adapters[i]))
                    adapter.showAd(extraKey)
                    lastDisplayTime = System.currentTimeMillis()
                    showEnabled = false
                    return
                }
                // An enabled adapter that was not ready or was over the cap is consumed, so the
                // next adapter gets its chance in the same pass.
                decrementFrequency()
                forceShowAdapter(i)
                if (adapter.isLoaded() == false) {
                    adapter.logWarning("inters not loaded!")
                }
                continue
            }
            // A remotely disabled adapter, or one blocked by subscription or ads-disabled state,
            // is consumed. In reload mode the pass stops at the first such adapter.
            Log.d(logTag, "AdHelper " + adapter.getLogName() + " not enabled!")
            decrementFrequency()
            shownFlags[i] = true
            notifyAdapterDisplay(i, false, true)
            if (reloading) {
                break
            }
        }
        // No adapter was consumed, so the finish and reload steps wait for a later call.
        if (ActivityUtils.allFalse(shownFlags)) {
            return
        }
        val l = listener
        if (l != null && !reloading) {
            Log.d(logTag, "AdHelper finished all.")
            l.onAdsFinished()
        }
        // handleReload runs first; in reload mode it calls destroyAds, which clears nextIntent, so
        // startNextActivity then does nothing.
        handleReload()
        startNextActivity()
    }

    /**
     * CLEAR_TASK together with NEW_TASK replaces the whole task with the next activity, and
     * nextIntent is cleared so it is started at most once.
     */
    private fun startNextActivity() {
        if (nextIntent != null) {
            Log.d(logTag, "AdHelper starting next Activity. Current activity finished.")
            nextIntent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(nextIntent)
            activity.finish()
            nextIntent = null
        }
    }

    /**
     * When nothing has been marked shown, there is nothing to reset. Reload mode tears down and
     * rebuilds the adapters for the next request. Otherwise the helper stops listening to
     * lifecycle events.
     */
    private fun handleReload() {
        if (ActivityUtils.allFalse(shownFlags)) {
            return
        }
        if (reloading) {
            Log.d(logTag, "AdHelper reloading ads...")
            destroyAds()
            initWithBuild(listener, null, displayListener)
            showEnabled = false
            return
        }
        if (lifecycleRegistered) {
            Log.d(logTag, "AdHelper unregisterActivityLifecycleCallbacks in reload.")
            activity.application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
            lifecycleRegistered = false
        }
    }

    /**
     * Fires at most once per adapter per build, and not at all when ActivityUtils reports the
     * activity as invalid.
     */
    private fun notifyAdapterDisplay(adapterIndex: Int, allowReinit: Boolean, withDelay: Boolean) {
        if (requestedFlags[adapterIndex] || ActivityUtils.isInvalid(activity)) {
            return
        }
        // Two hops reach the pending callback: this post checks the activity again, and
        // postDelayedRun then runs the Runnable after 100 ms.
        Handler(Looper.getMainLooper()).post { this.retryPostIfActive() }
        requestedFlags[adapterIndex] = true
        val l = listener
        if (l is AdapterEventListener) {
            val adapterClass: Class<out AdAdapter> = adapters[adapterIndex].javaClass
            l.onAdapterDisplayed(activity, adapterIndex, adapterClass, allowReinit, withDelay)
        }
    }

    private fun retryPostIfActive() {
        if (ActivityUtils.isInvalid(activity)) {
            return
        }
        postDelayedRun()
    }

    /**
     * Records that the adapter at adapterIndex is initialized. When withDelay is false, it is also
     * marked shown, so a later pass consumes it without displaying it.
     */
    fun onAdapterInitialized(adapterIndex: Int, withDelay: Boolean) {
        initialized[adapterIndex] = true
        if (!withDelay) {
            markShown(adapterIndex)
        }
        if (listener is AdapterEventListener) {
            val adapterClass: Class<out AdAdapter> = adapters[adapterIndex].javaClass
            (listener as AdapterEventListener?)!!
                .onAdapterShown(adapterIndex, adapterClass, withDelay)
        }
        if (ActivityUtils.allTrue(initialized)) {
            Log.d(logTag, "AdHelper initialized all.")
            if (listener != null) {
                // The list passed on is inverted: true means the adapter was not marked shown. For
                // example, shown flags [true, false] are reported as [false, true].
                val flags = ArrayList<Boolean?>()
                for (f in shownFlags) {
                    flags.add(!f)
                }
                listener!!.onAllInitialized(flags)
            }
        }
    }

    private fun isRewarded(adapter: AdAdapter): Boolean {
        return false
    }

    fun onAdapterError(adapterIndex: Int, adapterName: String, errorMessage: String?) {
    }

    private fun onAdActivityCreated() {
        Log.d(logTag, "AdHelper activity onCreated called.")
        for (adapter in adapters) {
            adapter.onActivityCreated()
        }
    }

    private fun onAdActivityPaused() {
        Log.d(logTag, "AdHelper activity onPause called.")
        paused = true
        for (adapter in adapters) {
            adapter.onActivityPaused()
        }
    }

    /**
     * Only when the activity had been paused while display was blocked, and a request is still
     * waiting, are all unconsumed adapters consumed without display. showIfReady then runs the
     * finish steps.
     */
    private fun onAdActivityResumed() {
        Log.d(logTag, "AdHelper activity onResume called.")
        for (adapter in adapters) {
            adapter.onActivityResumed()
        }
        if (!isDisplayBlocked()) {
            return
        }
        paused = false
        if (!showEnabled) {
            return
        }
        for (i in shownFlags.indices) {
            if (!shownFlags[i]) {
                adapters[i].log("Skipping inters because of onResume calling!")
                forceShowAdapter(i)
            }
        }
        showIfReady()
    }

    private fun isDisplayBlocked(): Boolean {
        return paused && enabled
    }

    fun setExtraKey(extraEnableKey: String?): InterstitialAdHelper {
        this.extraKey = extraEnableKey
        return this
    }

    fun getExtraKey(): String? {
        return extraKey
    }

    fun loadAds() {
        startLoad(false)
    }

    fun enableAds() {
        adPending = false
    }

    fun showAds(extraCallback: Runnable?) {
        showAdsWithKey(extraKey, extraCallback)
    }

    fun showAdsWithKey(extraKey: String?, extraCallback: Runnable?) {
        showAdsInternal(0, "inters_frequency_key", extraKey, extraCallback, false)
    }

    /**
     * Entry point of a display request. The counter for frequencyKey decides whether this call
     * triggers startLoad(true). Otherwise the pending callback is posted right away. Rewarded mode
     * is judged from adapters[0], so at least one adapter must have been added.
     */
    fun showAdsInternal(
        offset: Int,
        frequencyKey: String?,
        extraEnableKey: String?,
        extraCallback: Runnable?,
        forceShow: Boolean
    ) {
        var counterKey = frequencyKey
        this.frequencyKey = frequencyKey
        val isRewarded: Boolean = isRewarded(adapters[0])
        if (isRewarded) {
            FirebaseEventLogger.logEvent(activity, "rewarded_click", null)
            counterKey = null
        } else {
            FirebaseEventLogger.logEvent(activity, "menu_inters_click", null)
        }

        // The default is every third call. The remote value for the key replaces it when non-zero,
        // and a positive value from adapters[0] wins over both.
        var frequency = 3L
        if (AdCounter.frequencyMap == null) {
            AdCounter.frequencyMap = HashMap()
        }
        if (isRewarded) {
            frequency = 1L
        } else if (counterKey != null) {
            var value: Long = RemoteConfigHelper.configs.getLong(counterKey)
            if (adapters.isNotEmpty()) {
                val adapterFrequency =
                    adapters[0].getAdFrequency(counterKey)
                if (adapterFrequency > 0) {
                    value = adapterFrequency.toLong()
                }
            }
            if (value != 0L) frequency = value
        }
        // The ad is shown only when the call counter for the key hits the offset
        var age: Int = AdCounter.frequencyMap!![counterKey] ?: 0
        // With frequency 3, offset 0 and a stored count of 0, successive calls see age 1, 2 and 3,
        // and store 1, 2 and 0. Only the third gives 3 % 3 == 0, so one call in three passes. A
        // forced call neither reads nor advances the stored count.
        if (!forceShow) {
            AdCounter.frequencyMap!![counterKey] = ((++age) % frequency).toInt()
        }
        pendingRunnable = extraCallback
        val isExtraDisabled = extraEnableKey != null && !extraEnableKey.isEmpty()
                && !RemoteConfigHelper.configs.getBoolean(extraEnableKey)
        val isSubscribed: Boolean = AdsSettings.isSubscribed()
        val adsDisabled =
            if (isRewarded) false else SubscriptionState.isAdsDisabled()
        // An empty extra key does not block. A non-empty one blocks when its remote boolean is
        // false.
        val result =
            !isSubscribed && !adsDisabled && !isExtraDisabled && (forceShow || age % frequency == offset.toLong())
        if (result) {
            startLoad(true)
            return
        }
        if (isExtraDisabled) {
            Log.d(
                logTag,
                String.format(
                    "AdHelper skipping ads for ExtraEnableKey: %s %s",
                    extraEnableKey,
                    RemoteConfigHelper.configs.getBoolean(extraEnableKey!!)
                )
            )
        } else if (isSubscribed) {
            Log.d(logTag, "AdHelper skipping ads due to subscription!")
        } else if (adsDisabled) {
            Log.d(logTag, "AdHelper skipping ads due to ads disabled!")
        } else {
            Log.d(
                logTag,
                String.format(
                    "AdHelper skipping ads for frequencyKey: %s %d/%d",
                    counterKey,
                    age - offset,
                    frequency
                )
            )
        }
        // A skipped request still runs the caller's callback on the main looper, so the caller's
        // flow continues without an ad.
        postDisplayRunnable()
    }

    private var adPending: Boolean = false
    fun suppressAds(assignStationId: String?) {
        adPending = true
    }

    /**
     * Both runners clear pendingRunnable after running it, so whichever runs first consumes it and
     * the other does nothing.
     */
    private fun postDisplayRunnable() {
        Handler(Looper.getMainLooper()).post { this.runPendingNow() }
    }

    private fun runPendingNow() {
        if (pendingRunnable != null) {
            pendingRunnable!!.run()
            Log.d(logTag, "runnable.run() called.................")
            pendingRunnable = null
        }
    }

    private fun postDelayedRun() {
        Handler(Looper.getMainLooper()).postDelayed({ this.runPendingDelayed() }, 100)
    }

    private fun runPendingDelayed() {
        if (pendingRunnable != null) {
            pendingRunnable!!.run()
            Log.d(logTag, "runnable.run() called with delay.................")
            pendingRunnable = null
        }
    }

    private fun startLoad(reloadAfterShow: Boolean) {
        this.reloading = reloadAfterShow
        if (adapters.isEmpty()) {
            throw IllegalStateException("No adapter added!")
        }
        showEnabled = true
        showIfReady()
    }

    /**
     * With a minimum interval set, the very first check only stamps the time and refuses. Later
     * checks refuse until the interval has passed; for example, a 30000 ms interval with 10000 ms
     * elapsed asks for 20000 ms more.
     */
    private fun isDisplayTimeCapped(): Boolean {
        if (minIntervalMs > 0 && lastDisplayTime == 0L) {
            lastDisplayTime = System.currentTimeMillis()
            Log.d(
                logTag,
                "AdHelper: Ad will not be displayed for first call due to the time cap set."
            )
            return true
        }
        val age = System.currentTimeMillis() - lastDisplayTime
        if (minIntervalMs > 0 && age < minIntervalMs) {
            Log.w(
                logTag,
                "AdHelper: Not enough time passed after last display. You should wait " + (minIntervalMs - age) + "ms to show."
            )
            return true
        }
        return false
    }

    /**
     * Steps back the count for the last request's key. For example, a stored 0 becomes -1, so the
     * next request computes age 0 and passes again when offset is 0. It runs once per skipped
     * adapter, so one pass can step back more than once.
     */
    private fun decrementFrequency() {
        if (TextUtils.isEmpty(frequencyKey)) return
        val count: Int? = AdCounter.frequencyMap!![frequencyKey]
        if (count != null) AdCounter.frequencyMap!![frequencyKey] = count - 1
    }

    private var minIntervalMs: Long = 0L
    private var lastDisplayTime: Long = 0L
    private var extraKey: String? = null

    /**
     * Non-rewarded displays increase the shared display count that initWithBuild and showInternal
     * compare with the cap. The listener receives the adapter name with "_placement" appended when
     * a placement is given.
     */
    fun onAdDisplayed(
        adapterIndex: Int,
        adapterName: String,
        placement: String?,
        revenue: Double?
    ) {
        val rewarded: Boolean = isRewarded(adapters[adapterIndex])
        if (!rewarded) {
            Log.d(logTag, "AdHelper displayed " + AdCounter.displayCount + " inters")
            AdCounter.displayCount++
        }
        if (displayListener == null) return
        var suffix = ""
        if (placement != null) suffix = "_$placement"
        val adapterClass: Class<out AdAdapter> = adapters[adapterIndex].javaClass
        displayListener!!.onDisplayed(adapterIndex, adapterClass, adapterName + suffix, revenue)
    }

    /**
     * Marking every adapter as initialized and shown makes any later pass consume them all and go
     * straight to the finish steps.
     */
    private fun destroyAds() {
        Log.d(logTag, "AdHelper activity destroy called.")

        nextIntent = null
        for (i in shownFlags.indices) {
            initialized[i] = true
            shownFlags[i] = true
        }

        for (adapter in adapters) {
            adapter.onDestroy()
        }
    }

    private fun isSameActivityClass(otherActivity: Activity?): Boolean {
        return otherActivity != null && otherActivity.javaClass.name == activity.javaClass.name
    }

    /**
     * An adapter's name doubles as its remote-config enable key; a null name never shows.
     */
    private fun canShowAdapter(index: Int): Boolean {
        val remoteKey = adapterNames[index]
        val adapter: AdAdapter = adapters[index]
        val isAdsDisabled = if (isRewarded(adapter)) false else SubscriptionState.isAdsDisabled()
        val isSubscribed: Boolean = AdsSettings.isSubscribed()
        return remoteKey != null && RemoteConfigHelper.configs.getBoolean(remoteKey) && !isSubscribed && !isAdsDisabled
    }

    fun interface DisplayListener {
        fun onDisplayed(
            adapterIndex: Int,
            adapterClass: Class<*>?,
            identifier: String?,
            revenue: Double?
        )
    }

    interface InterstitialListener {
        fun onAllInitialized(adapterShownFlags: MutableList<Boolean?>?)
        fun onAdsFinished()
    }

    interface AdapterEventListener : InterstitialListener {
        fun onAdapterShown(
            adapterIndex: Int,
            adapterClass: Class<out AdAdapter?>,
            visible: Boolean
        )

        fun onAdapterDisplayed(
            activity: Activity,
            adapterIndex: Int,
            adapterClass: Class<*>?,
            success: Boolean,
            cached: Boolean
        )
    }

    interface AdConfig

    abstract class SimpleAdapterListener : AdapterEventListener {
        override fun onAdapterShown(
            adapterIndex: Int,
            adapterClass: Class<out AdAdapter?>,
            visible: Boolean
        ) {
        }

        override fun onAdapterDisplayed(
            activity: Activity,
            adapterIndex: Int,
            adapterClass: Class<*>?,
            success: Boolean,
            cached: Boolean
        ) {
        }

        override fun onAllInitialized(adapterShownFlags: MutableList<Boolean?>?) {
        }

        override fun onAdsFinished() {
        }
    }

    /**
     * Process-wide counters shared by all helpers. Each helper's constructor resets them, so
     * display counts and frequency counters restart with each new helper.
     */
    object AdCounter {
        var launchCount: Int = 1
        var displayCount: Int = 1
        var frequencyMap: HashMap<String?, Int>? = HashMap()
        fun reset() {
            launchCount = 1
            displayCount = 1
            frequencyMap = HashMap()
        }
    }
}
