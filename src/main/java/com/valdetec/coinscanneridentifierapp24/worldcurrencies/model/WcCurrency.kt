/*
 * Mutable record of one country's currency, symbol and country code.
 */
package com.valdetec.coinscanneridentifierapp24.worldcurrencies.model

import androidx.annotation.Keep

@Keep
data class WcCurrency(
    var country: String,
    var currency: String,
    var symbol: String,
    var countryCode: String
)
