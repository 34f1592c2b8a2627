package app.purchase

/**
 * The billing side that owns the subscription state: checks it, and lets screens listen to it.
 */
abstract class PurchaseController {

    abstract fun checkSubscription(restoreListener: RestoreListener?)

    fun addListener(listener: RestoreListener) {
        AdsSettings.registerListener(listener)
    }
}
