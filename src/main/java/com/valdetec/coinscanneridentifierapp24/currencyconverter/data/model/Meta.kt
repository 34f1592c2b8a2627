/*
 * Response metadata, carrying the last update time as a raw string.
 */
package com.valdetec.coinscanneridentifierapp24.currencyconverter.data.model

import androidx.annotation.Keep

@Keep
data class Meta(
    val last_updated_at: String,
)
