/*
 * Carries a reply's thread id, timestamp and message, each with a default.
 */
package com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model

import androidx.annotation.Keep

@Keep
data class CiAIResponse(
    val threadId: String = "",
    val timestamp: String = "",
    val message: String = ""
)
