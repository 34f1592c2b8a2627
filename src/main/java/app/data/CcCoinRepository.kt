/*
 * Passes coin inserts and deletes to the DAO as suspending calls, and exposes the DAO's full coin
 * query without wrapping it.
 */
package app.data

import com.valdetec.coinscanneridentifierapp24.valdetec.data.model.CcCoin
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.source.local.CcCoinDao

class CcCoinRepository(private val dao: CcCoinDao) {

    suspend fun insert(coin: CcCoin) {
        dao.insert(coin)
    }
    fun getAllCoins() = dao.getAll()
    suspend fun delete(coin: CcCoin) {
        dao.delete(coin)
    }
}
