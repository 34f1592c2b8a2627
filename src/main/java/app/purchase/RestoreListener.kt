package app.purchase

/**
 * Told the result of a purchase, a restore or a subscription check, and every change of the
 * subscription state (null when the check could not be made).
 */
interface RestoreListener {
    fun onPurchaseResult(success: Boolean?)
}
