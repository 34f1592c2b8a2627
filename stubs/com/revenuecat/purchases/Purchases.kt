/*
 * Stand-in for RevenueCat's Purchases SDK (com.revenuecat:purchases): only the members the app
 * calls. There is no store here, so it answers as the store would for a user who never paid: the
 * current offering lists the subscription products, the customer has no active entitlement, and a
 * purchase fails. Only test code may grant entitlements (grantedEntitlements) to reach the paid
 * branches.
 */
package com.revenuecat.purchases

import com.revenuecat.purchases.interfaces.PurchaseCallback
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback
import com.revenuecat.purchases.models.Price
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.StoreTransaction
import org.json.JSONObject

class Purchases private constructor(val configuration: PurchasesConfiguration) {

    fun collectDeviceIdentifiers() {
    }

    fun setAdjustID(adjustID: String?) {
    }

    fun getOfferings(callback: ReceiveOfferingsCallback) {
        val packages = products.map { (type, product) -> Package(type, product) }
        val current = Offering(packages)
        callback.onReceived(Offerings(current, mapOf(DEFAULT_OFFERING to current)))
    }

    fun getCustomerInfo(callback: ReceiveCustomerInfoCallback) {
        callback.onReceived(customerInfo())
    }

    fun restorePurchases(callback: ReceiveCustomerInfoCallback) {
        callback.onReceived(customerInfo())
    }

    /** Completes only for a test-granted entitlement; otherwise the store refuses the purchase. */
    fun purchase(params: PurchaseParams, callback: PurchaseCallback) {
        if (grantedEntitlements.isEmpty()) {
            callback.onError(PurchasesError("There was a problem with the store.", "Billing is not available"), false)
            return
        }
        val product = params.aPackage.product
        val json = JSONObject().put("productId", product.id).put("packageName", configuration.context.packageName)
        callback.onCompleted(StoreTransaction(json, ""), customerInfo())
    }

    private fun customerInfo() =
        CustomerInfo(EntitlementInfos(grantedEntitlements.associateWith { EntitlementInfo(true) }))

    companion object {
        const val DEFAULT_OFFERING = "default"

        @JvmStatic
        var logLevel: LogLevel? = null

        /** The products the store lists for this app, by package type. */
        @JvmField
        val products = linkedMapOf(
            PackageType.ANNUAL to StoreProduct("premium_annual", Price("$29.99", 29_990_000L, "USD")),
            PackageType.MONTHLY to StoreProduct("premium_monthly", Price("$4.99", 4_990_000L, "USD"))
        )

        /** Active entitlement ids. Empty: nobody has paid. Only test code adds to it. */
        @JvmField
        val grantedEntitlements = mutableSetOf<String>()

        private var instance: Purchases? = null

        @JvmStatic
        val sharedInstance: Purchases
            get() = instance ?: throw IllegalStateException("There is no singleton instance. Make sure you configure Purchases before trying to get the default instance.")

        @JvmStatic
        fun configure(configuration: PurchasesConfiguration): Purchases =
            Purchases(configuration).also { instance = it }
    }
}

enum class LogLevel { DEBUG }

class PurchasesConfiguration(val context: android.content.Context) {
    class Builder(private val context: android.content.Context, apiKey: String) {
        fun build() = PurchasesConfiguration(context.applicationContext ?: context)
    }
}

class PurchasesError(val message: String, val underlyingErrorMessage: String? = null)

class PurchaseParams(val aPackage: Package) {
    class Builder(activity: android.app.Activity, private val aPackage: Package) {
        fun build() = PurchaseParams(aPackage)
    }
}

enum class PackageType { LIFETIME, ANNUAL, SIX_MONTH, THREE_MONTH, TWO_MONTH, MONTHLY, WEEKLY }

class Package(val packageType: PackageType, val product: StoreProduct)

class Offering(val availablePackages: List<Package>)

class Offerings(val current: Offering?, val all: Map<String, Offering>) {
    fun getOffering(identifier: String): Offering? = all[identifier]
}

class EntitlementInfo(val isActive: Boolean)

class EntitlementInfos(val all: Map<String, EntitlementInfo>) {
    operator fun get(identifier: String): EntitlementInfo? = all[identifier]
}

class CustomerInfo(val entitlements: EntitlementInfos)
