/*
 * Sends history inserts and deletes to the DAO as suspending calls, and returns the DAO's full
 * history query as it is.
 */
package app.data

import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoHistory
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.source.local.CoinInfoHistoryDao

class CoinInfoHistoryRepository(private val dao: CoinInfoHistoryDao) {

    suspend fun insert(coin: CoinInfoHistory) {
        dao.insert(coin)
    }
    /**
     * Not suspending, so it returns whatever the DAO's getAll gives, without collecting or
     * changing it.
     */
    fun getAllHistory() = dao.getAll()
    suspend fun delete(coin: CoinInfoHistory) {
        dao.delete(coin)
    }
}
