/*
 * Response body pairing metadata with currency descriptions keyed by string.
 */
package com.valdetec.coinscanneridentifierapp24.currencyconverter.data.model

import androidx.annotation.Keep

@Keep
data class CurrenciesResponse(
    val meta: Meta,
    val data: Map<String, Currency>,
)
