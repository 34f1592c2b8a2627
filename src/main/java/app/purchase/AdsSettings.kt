package app.purchase

import android.content.Context
import utils.ActivityUtils

/**
 * The in-memory subscription flag that every ad, paywall and premium check reads. The billing
 * checks and the splash set it; each change is told to the listeners. A debug subscription (debug
 * builds only) is kept apart and added on top, so a stored unpaid state does not undo it.
 */
object AdsSettings {

    private var subscribed = false
    private var debugSubscribed = false
    private var listener: RestoreListener? = null
    private val listeners = LinkedHashSet<RestoreListener>()

    fun isSubscribed(): Boolean = subscribed || debugSubscribed

    fun setSubscribed(value: Boolean) {
        subscribed = value
        notifyListeners()
    }

    val isAdFree: Boolean get() = isSubscribed()

    fun isAdsRemoved(): Boolean = isSubscribed()

    fun isPremium(): Boolean = isSubscribed()

    /** The listener of the latest subscription check; replaces the one before. */
    fun setListener(restoreListener: RestoreListener?) {
        listener = restoreListener
    }

    fun registerListener(restoreListener: RestoreListener) {
        listeners.add(restoreListener)
    }

    fun subscribeDebug(context: Context) {
        debugSubscribed = ActivityUtils.isDebugBuild(context)
        notifyListeners()
    }

    fun unsubscribeDebug(context: Context) {
        debugSubscribed = false
        notifyListeners()
    }

    private fun notifyListeners() {
        val state = isSubscribed()
        listener?.onPurchaseResult(state)
        listeners.toList().forEach { it.onPurchaseResult(state) }
    }
}
