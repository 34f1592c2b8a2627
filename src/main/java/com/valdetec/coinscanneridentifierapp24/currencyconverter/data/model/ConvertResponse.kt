/*
 * Response body pairing metadata with conversion results keyed by string.
 */
package com.valdetec.coinscanneridentifierapp24.currencyconverter.data.model

import androidx.annotation.Keep

@Keep
data class ConvertResponse(
    val meta: Meta,
    val data: Map<String, CurrencyConvert>,
)
