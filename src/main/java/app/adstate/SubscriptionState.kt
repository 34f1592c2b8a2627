package app.adstate

import android.app.Activity
import app.purchase.AdsSettings

/**
 * The ad side's view of the subscription: a subscriber is pro and sees no ads.
 */
object SubscriptionState {

    fun isPro(): Boolean = AdsSettings.isSubscribed()

    fun isAdsDisabled(): Boolean = AdsSettings.isSubscribed()

    /** No screen of this app is kept from resuming the ads. */
    @Suppress("UNUSED_PARAMETER")
    fun isExcludedActivity(activity: Activity): Boolean = false
}
