package ads.interstitial

import android.util.Log

/**
 * One ad network in an [InterstitialAdHelper]'s waterfall. The helper sets [index] and attaches
 * itself; a network adapter loads and shows its ad and reports back to the helper:
 * [reportLoaded] after a load (or a failed one), [reportDisplayed] when the ad is on screen and
 * [reportClosed] when it is gone.
 *
 * @param adapterName the remote-config key that enables this adapter
 */
abstract class AdAdapter(val adapterName: String?) {
    var index = 0
    protected var helper: InterstitialAdHelper? = null
    protected var appKey: String? = null
    protected var zoneKey: String? = null
    protected var timeoutMs = 0
    private var enabled = false

    fun attach(helper: InterstitialAdHelper) {
        this.helper = helper
    }

    fun getConfigKey(): String? = adapterName

    /** Remote-config keys of the network's app id and ad unit. */
    fun withKeys(appKey: String?, zoneKey: String?): AdAdapter {
        this.appKey = appKey
        this.zoneKey = zoneKey
        return this
    }

    /** How long a load may take, in ms; 0 = the network's own limit. */
    fun withTimeout(timeoutMs: Int): AdAdapter {
        this.timeoutMs = timeoutMs
        return this
    }

    abstract fun load()

    abstract fun isLoaded(): Boolean?

    abstract fun showAd(extraKey: String?)

    fun enable() {
        enabled = true
    }

    /** A disabled adapter counts as loaded and used up, so the waterfall moves on. */
    fun disable(reason: String) {
        enabled = false
        logWarning(reason)
        reportLoaded(false)
    }

    fun isReady(): Boolean = enabled && isLoaded() == true

    /** A per-adapter override of the remote frequency; 0 keeps the remote one. */
    open fun getAdFrequency(key: String?): Int = 0

    protected fun reportLoaded(success: Boolean) {
        val h = helper ?: return
        h.onAdapterInitialized(index, success)
        h.showIfReady()
    }

    protected fun reportError(message: String?) {
        helper?.onAdapterError(index, getLogName(), message)
        reportLoaded(false)
    }

    protected fun reportDisplayed(placement: String?, revenue: Double?) {
        helper?.onAdDisplayed(index, getLogName(), placement, revenue)
    }

    protected fun reportClosed() {
        val h = helper ?: return
        h.forceShowAdapter(index)
        h.showInternal(true)
    }

    open fun getLogName(): String = javaClass.simpleName

    fun log(message: String) {
        Log.d("MYM_" + getLogName(), message)
    }

    fun logWarning(message: String) {
        Log.w("MYM_" + getLogName(), message)
    }

    open fun onActivityCreated() {}

    open fun onActivityPaused() {}

    open fun onActivityResumed() {}

    open fun onDestroy() {}
}
