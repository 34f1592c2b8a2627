package app.ui

import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoTask

/**
 * The outcome of one coin identification.
 */
sealed class ScanResult {
    data class Success(val task: CoinInfoTask?) : ScanResult()

    data class Error(val message: String) : ScanResult()
}
