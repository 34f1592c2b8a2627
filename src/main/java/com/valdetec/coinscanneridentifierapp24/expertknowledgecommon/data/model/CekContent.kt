/*
 * Holds one knowledge entry: an id, a topic and mutable content text, kept from code shrinking by
 * @Keep.
 */
package com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.data.model

import androidx.annotation.Keep

@Keep
data class CekContent(
    val id: String,
    val topic: String,
    var content: String
)
