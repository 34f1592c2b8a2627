/*
 * Describes one currency: symbols, decimal digits, rounding, type and countries. Only name is var,
 * so it alone can be changed after creation.
 */
package com.valdetec.coinscanneridentifierapp24.currencyconverter.data.model

import androidx.annotation.Keep

@Keep
data class Currency(
    val symbol: String,
    var name: String,
    val symbol_native: String,
    val decimal_digits: Int,
    val rounding: Int,
    val code: String,
    val name_plural: String,
    val type: String,
    val countries: List<String>,
)
