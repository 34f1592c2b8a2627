package app.paywall

import com.revenuecat.purchases.PackageType
import com.revenuecat.purchases.models.Price

/**
 * Pairs a package type with its price; priceInfo wraps the same Price.
 */
class PackageDetails(val packageType: PackageType, private val mPrice: Price) {
    // Define a class to represent the price information
    inner class PriceDetails(val price: Price)

    // Create an instance of the PriceDetails class
    val priceInfo = PriceDetails(mPrice)
}
