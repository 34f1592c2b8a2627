/*
 * Exposes coin history records and forwards inserts and deletes to the repository on background
 * coroutines that are cancelled when the ViewModel is cleared.
 */
package coinhistory.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.CoinInfoHistoryRepository
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoHistory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CoinHistoryViewModel(private val repository: CoinInfoHistoryRepository) : ViewModel() {
    
     fun insert(coinInfoHistory: CoinInfoHistory) {
        // Runs on the IO dispatcher so the repository write stays off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            repository.insert(coinInfoHistory)
        }
    }
    
    /**
     * Fetched once when the ViewModel is constructed, not on each access.
     */
    val history = repository.getAllHistory()
    
    fun delete(coinInfoHistory: CoinInfoHistory){
        viewModelScope.launch(Dispatchers.IO) {
            repository.delete(coinInfoHistory)
        }
    }

}
