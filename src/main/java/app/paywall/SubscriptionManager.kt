/*
 * Wraps the RevenueCat SDK for the paywall. Construction configures the SDK with a key read from a
 * string resource, links the device and Adjust identifiers, and then starts loading offerings and
 * checking the subscription. Offerings arrive asynchronously into availablePackages and
 * selectedPackage, which purchase later buys. Each result path that reads CustomerInfo looks up
 * the accessLevelKey entitlement and writes the same active-or-not flag to AdsSettings and
 * AppPreferences. The paywall and premium dialogs get this manager passed in, and the setters
 * return it so calls can be chained.
 */
package app.paywall

import prinerel.sdk.base.PrineRel
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.util.Log
import app.adjust.RevenueTracker
import app.support.AppPreferences
import app.purchase.AdsSettings
import app.purchase.PurchaseController
import app.purchase.RestoreListener
import com.adjust.sdk.Adjust
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.LogLevel
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PackageType
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.PurchaseCallback
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.StoreTransaction
import premium.MenuItem
import premium.PremiumDialog
import utils.ActivityUtils

/**
 * accessLevelKey is the entitlement identifier looked up in every CustomerInfo result;
 * apiKeyStringRef is a string resource id that is resolved once.
 */
class SubscriptionManager(app: Application, apiKeyStringRef: Int, private val accessLevelKey: String) : PurchaseController() {


    private val context: Context = app.applicationContext
    private val apiKey: String = context.getString(apiKeyStringRef)
    /**
     * When this is null or blank, the current offering is loaded instead of a named one.
     */
    private var offeringName: String? = null
    var designConfiguration: TileConfig? = null
        private set
    var selectedPackage: Package? = null
    var packageInfo: PackageDetails? = null
    /**
     * Stays null until the first offerings response arrives, and each later load replaces it.
     */
    private var availablePackages: List<Package>? = null
    private var dialog: PaywallDialog? = null
    private var purchasing: Boolean = false

    interface PackageListener {
        abstract fun onPackagesLoaded(packages: List<Package>)

        fun onError(message: String?)
    }

    init {
        Purchases.logLevel = LogLevel.DEBUG
        // Configuration has to happen before any use of Purchases.sharedInstance below, which
        // depends on it.
        Purchases.configure(PurchasesConfiguration.Builder(context, apiKey).build())

        Purchases.sharedInstance.collectDeviceIdentifiers()
        // The Adjust id arrives through a callback and is passed on only when it is non-null.
        Adjust.getAdid { adid -> adid?.let { Purchases.sharedInstance.setAdjustID(it) } }
        // Re-sync device identifiers and the Adjust id whenever the attribution changes
        RevenueTracker.config?.setOnAttributionChangedListener { attribution ->
            Purchases.sharedInstance.collectDeviceIdentifiers()
            Adjust.getAdid { adjustID -> adjustID?.let { Purchases.sharedInstance.setAdjustID(it) } }
        }
        // Both calls are asynchronous. offeringName is still null here, so the current offering is
        // loaded, and no listener is notified.
        loadOfferings(null)
        checkSubscription(null)
    }

    private fun reportPurchase(activity: Activity, product: StoreProduct, from: String, purchase: StoreTransaction) {
        // The price goes out in micros. The event tag joins the source and the app-enter counter,
        // so a source of "onboarding" with a counter of 3 gives "onboarding_3".
        PrineRel.getInstance().trackIAP(
            purchase.originalJson.toString(), purchase.signature, product.price.amountMicros, product.price.currencyCode, arrayOf(from + "_" + AppPreferences(activity).getAppEnterCounter()), ActivityUtils.isTestUser(activity))
    }

    private fun handlePurchaseResult(activity: Activity, aPackage: Package, restoreListener: RestoreListener?, from: String, purchase: StoreTransaction, customerInfo: CustomerInfo) {
        // The purchase is reported before the entitlement check, so it is tracked even when the
        // entitlement turns out inactive.
        reportPurchase(activity, aPackage.product, from, purchase)

        val entitlement = customerInfo.entitlements.get(accessLevelKey)
        if (entitlement != null && entitlement.isActive) {
            logSubscription("entitlement is active")
            AdsSettings.setSubscribed(true)
            restoreListener?.onPurchaseResult(true)
            AppPreferences(context).setSubscriptionStatus(true)
        } else {
            logStatus("entitlement is null or inactive", null)
            AdsSettings.setSubscribed(false)
            restoreListener?.onPurchaseResult(false)
            AppPreferences(context).setSubscriptionStatus(false)
        }
    }


    private fun logStatus(tag: String?, msg: String?) {
        android.util.Log.e("MYM_RevenueCat", "subscription:" + tag + ", " + msg)
    }

    private fun logSubscription(msg: String): Int {
        // Returns the result of Log.e, which every caller ignores.
        return android.util.Log.e("MYM_RevenueCat", "subscription$msg")
    }


    /**
     * Overwrites both fields on every load. For example, with MONTHLY at 4990000 micros and WEEKLY
     * at 1990000 micros and no ANNUAL package, MONTHLY is selected.
     */
    private fun selectPackage(offering: Offering, callback: PackageListener?) {
        availablePackages = offering.availablePackages
        // Prefers the annual package, otherwise the most expensive one; none when there are none.
        selectedPackage = (availablePackages?.firstOrNull() { it.packageType == PackageType.ANNUAL }
            ?: availablePackages!!.maxByOrNull { it.product.price.amountMicros })
        logSubscription("${availablePackages?.size.toString()} package(s) available")
        // The listener receives the whole package list, not only the selected package.
        callback?.onPackagesLoaded(availablePackages!!)
    }

    private fun fetchOfferings(callback: PackageListener?) {
        Purchases.sharedInstance.getOfferings(object : ReceiveOfferingsCallback {
            override fun onReceived(offerings: Offerings) {
                // When there is no current offering, the callback gets neither onPackagesLoaded
                // nor onError.
                offerings.current?.let { selectPackage(it, callback) } ?: run { logStatus("null current", null) }
            }

            override fun onError(error: PurchasesError) {
                logStatus(error.message, error.underlyingErrorMessage)
                callback?.onError(error.message)
            }
        })
    }

    private fun fetchOffering(name: String, callback: PackageListener?) {
        Purchases.sharedInstance.getOfferings(object : ReceiveOfferingsCallback {
            override fun onReceived(offerings: Offerings) {
                // A blank name or an unknown offering is only logged, and the callback is not
                // told.
                if (!name.isBlank()) offerings.getOffering(name)?.let { selectPackage(it, callback) } ?: run { logStatus("null offering: $name", null) }
                else logStatus("null offeringName", null)
            }

            override fun onError(error: PurchasesError) {
                logStatus(error.message, error.underlyingErrorMessage)
                callback?.onError(error.message)
            }

        })
    }

    /**
     * Sets the subscribed state from the restored entitlement and reports it to the listener.
     */
    fun restorePurchases(restoreListener: RestoreListener?) {
        Purchases.sharedInstance.restorePurchases(object : ReceiveCustomerInfoCallback {
            override fun onReceived(customerInfo: CustomerInfo) {
                val entitlement = customerInfo.entitlements.get(accessLevelKey)
                if (entitlement != null && entitlement.isActive) {
                    logSubscription("subscription restored")
                    AdsSettings.setSubscribed(true)
                    restoreListener?.onPurchaseResult(true)
                    AppPreferences(context).setSubscriptionStatus(true)
                } else {
                    logSubscription("user has no subscription")
                    AdsSettings.setSubscribed(false)
                    restoreListener?.onPurchaseResult(false)
                    AppPreferences(context).setSubscriptionStatus(false)
                }
            }

            // On error the stored subscription state is left as it was; only the listener hears
            // false.
            override fun onError(error: PurchasesError) {
                logStatus(error.message, error.underlyingErrorMessage)
                restoreListener?.onPurchaseResult(false)
            }
        })
    }


    /**
     * Returns this so it can be chained with setOfferingName.
     */
    fun setDesignConfiguration(designConfiguration: TileConfig): SubscriptionManager {
        this.designConfiguration = designConfiguration
        return this
    }

    fun setOfferingName(offeringName: String?): SubscriptionManager {
        this.offeringName = offeringName
        return this
    }

    /**
     * Either skips the paywall and notifies the dismiss listener at once, or builds and shows a
     * new PaywallDialog that forwards its own dismissal.
     */
    fun showDialog(activity: Activity, tag: String, animationsResId: Int?, skipIfSubscribed: Boolean, listener: RestoreListener?, dismissListener: DialogInterface.OnDismissListener?) {
        // Clears any name set earlier, so later loads use the current offering.
        setOfferingName(null)
        if (AdsSettings.isSubscribed() || (skipIfSubscribed && FeatureFlags.instance.enabled)) {
            // Passes the previously stored dialog, which is null if no dialog has been shown yet.
            dismissListener?.onDismiss(dialog)//notify subscribed
        } else {
            // The purchase listener is attached only when one is given.
            dialog = PaywallDialog(activity, this).apply { listener?.let { withListener(it) } }
            dialog?.setOnDismissListener { dialogInterface ->
                dismissListener?.onDismiss(dialogInterface)
            }
            // The window animation is set before showing, so it applies to the opening transition.
            animationsResId?.let { dialog?.window?.attributes?.windowAnimations = it }//transition
            // When the activity is finishing, the dialog is created and stored but not shown.
            if (!ActivityUtils.isFinishing(activity)) {
                dialog?.let { it.showForTag(tag) }
            }
        }
    }

    /**
     * Passes skipIfSubscribed as false, so only AdsSettings.isSubscribed() can skip the dialog.
     */
    fun show(activity: Activity, tag: String, animationsResId: Int? = null, listener: RestoreListener? = null, onDismiss: DialogInterface.OnDismissListener? = null) {
        showDialog(activity, tag, animationsResId, false, listener, onDismiss)
    }

    fun showMenu(activity: Activity, vararg menu: MenuItem) {
        menu.also { PremiumDialog(activity, this).setMenuItems(*it).show() }
    }

    fun purchase(activity: Activity, restoreListener: RestoreListener?, tag: String) {
        // Before offerings have loaded there is no package. The call then returns without
        // notifying restoreListener.
        if (selectedPackage == null) {
            logStatus("no selected package", null)
            return
        }
        purchasing = true
        Purchases.sharedInstance.purchase(PurchaseParams.Builder(activity, selectedPackage!!).build(),
            object : PurchaseCallback {
                override fun onCompleted(storeTransaction: StoreTransaction, customerInfo: CustomerInfo) {
                    logSubscription("purchase completed")
                    handlePurchaseResult(activity, selectedPackage!!, restoreListener, tag, storeTransaction, customerInfo)
                    purchasing = false

                }

                // Cancellation and failure are not told apart: both report false.
                override fun onError(error: PurchasesError, userCancelled: Boolean) {
                    logStatus(error.message, error.underlyingErrorMessage)
                    purchasing = false
                    restoreListener?.onPurchaseResult(false)
                }
            })


    }

    override fun checkSubscription(restoreListener: RestoreListener?) {
        // The listener is handed to AdsSettings rather than being called here with the result.
        AdsSettings.setListener(restoreListener)
        Purchases.sharedInstance.getCustomerInfo(object : ReceiveCustomerInfoCallback {
            override fun onReceived(customerInfo: CustomerInfo) {
                val entitlement = customerInfo.entitlements[accessLevelKey]
                AdsSettings.setSubscribed(entitlement != null && entitlement.isActive)
                AppPreferences(context).setSubscriptionStatus(entitlement != null && entitlement.isActive)
            }

            // Errors are only logged, and the stored subscription state is kept.
            override fun onError(error: PurchasesError) {
                android.util.Log.e("MYM_RevenueCat", "subscription:" + error.message)
            }
        })
    }

    /**
     * Fetches the named offering when offeringName is non-blank, and the current one otherwise.
     */
    fun loadOfferings(loadListener: PackageListener?) {
        offeringName?.let {
            if (!it.isBlank()) fetchOffering(offeringName!!, loadListener)
            else fetchOfferings(loadListener)
        } ?: run { fetchOfferings(loadListener) }
        // The fetch above has not returned yet, so this reports the packages from an earlier load
        // right away. The listener may then get onPackagesLoaded a second time when the fetch
        // completes.
        availablePackages?.let { loadListener?.onPackagesLoaded(it) }
    }


    companion object
}
