/*
 * Builds the scan history chain from a Room database, through its DAO, to the repository. Each
 * function makes a new object, so the one shared instance is held by the caller, such as the lazy
 * properties of SingletonC.
 */
package di

import android.content.Context
import androidx.room.Room
import app.data.CoinInfoHistoryRepository
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.source.local.CiAppDatabase
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.source.local.CoinInfoHistoryDao

/** Module providing the scan history [CiAppDatabase], its [CoinInfoHistoryDao] and repository. */
object CoinInfoHistoryModule {

  fun provideDatabase(appContext: Context): CiAppDatabase {
    return Room.databaseBuilder(appContext, CiAppDatabase::class.java, "coin_info_history_db")
        .build()
  }

  fun provideDao(database: CiAppDatabase): CoinInfoHistoryDao = database.getCoinInfoHistoryDao()

  fun provideRepository(dao: CoinInfoHistoryDao): CoinInfoHistoryRepository = CoinInfoHistoryRepository(dao)
}
