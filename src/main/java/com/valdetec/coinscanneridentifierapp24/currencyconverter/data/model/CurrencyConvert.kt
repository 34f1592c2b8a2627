/*
 * A single conversion result, pairing a code with its numeric value.
 */
package com.valdetec.coinscanneridentifierapp24.currencyconverter.data.model

import androidx.annotation.Keep

@Keep
data class CurrencyConvert(
    val code: String,
    val value: Double,
)
