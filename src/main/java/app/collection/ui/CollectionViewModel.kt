/*
 * Holds the stored coins from the repository and reports whether a chosen collection id appears
 * among those coins' collection ids. coinInCollection recomputes whenever the coin list or the id
 * passed to setCollectionId changes, and emits nothing until an id has been set. addCoin and
 * removeCoin run the repository write in viewModelScope, so a pending write is cancelled if the
 * ViewModel is cleared.
 */
package app.collection.ui

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.data.CcCoinRepository
import com.valdetec.coinscanneridentifierapp24.valdetec.data.model.CcCoin
import kotlinx.coroutines.launch

class CollectionViewModel(val localRepository: CcCoinRepository) : ViewModel() {
    private val TAG= CollectionViewModel::class.java.simpleName

     val collectionCoins: LiveData<List<CcCoin>> = localRepository.getAllCoins()

    private val collectionIdFilter = MutableLiveData<String>()

    private val collectionIdLiveData: LiveData<String> = collectionIdFilter

    // Exposes whether the selected collection id is among the coins' collection ids
    val coinInCollection: LiveData<Boolean> = collectionCoins.switchMap { coins ->
        buildCoinInCollection(coins)
    }

    // Helper function to return LiveData<Boolean> indicating whether the coin collection is found in the list of coins
    private fun buildCoinInCollection(coins: List<CcCoin>): LiveData<Boolean> {
        // Each new coin list builds a fresh mapping over the id; switchMap drops the previous one,
        // so only the latest list is checked.
        return collectionIdLiveData.map { collectionId ->
            isCoinInCollection(coins, collectionId)
        }
    }

    // Helper function to perform the check
    private fun isCoinInCollection(coins: List<CcCoin>, collectionId: String): Boolean {
        // For coins with collection ids "a" and "b", the id "b" gives true and "c" gives false; an
        // empty list always gives false.
        val isInCollection = coins.map { it.collectionId }.contains(collectionId)
        Log.d(TAG,"Is coin in collection : " + isInCollection.toString())
        return isInCollection
    }


    fun addCoin(ccCoin: CcCoin) {
        viewModelScope.launch {
            localRepository.insert(ccCoin)
        }
    }

    fun removeCoin(ccCoin: CcCoin) {
        viewModelScope.launch {
            localRepository.delete(ccCoin)
        }
    }

    fun setCollectionId(collectionId: String) {
        // setValue must be called on the main thread; the new id triggers a check against the
        // current coin list.
        collectionIdFilter.value = collectionId
    }
}
