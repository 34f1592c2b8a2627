package app.ui

import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoTask

/**
 * The outcome of one coin identification.
 */
sealed class PackageOffer {
    data class Success(val task: CoinInfoTask?) : PackageOffer()

    data class Error(val message: String) : PackageOffer()
}
