/*
 * Bundles a coin's DTO, its image Uri, a nullable collection id and an id defaulting to 0.
 */
package com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model

import android.net.Uri
import androidx.annotation.Keep

@Keep
data class CoinInfoHistory(
    val coinInfoDTO: CoinInfoDTO,
    val imageUri: Uri,
    val collectionId: String?,
    val roomId: Int = 0,
)
