package di

import android.content.Context
import androidx.room.Room
import app.data.CoinInfoHistoryRepository
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.source.local.CiAppDatabase
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.source.local.CoinInfoHistoryDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** Module providing the scan history [CiAppDatabase], its [CoinInfoHistoryDao] and repository. */
@Module
@InstallIn(SingletonComponent::class)
object CoinInfoHistoryModule {

  @Provides
  @Singleton
  fun provideDatabase(@ApplicationContext appContext: Context): CiAppDatabase {
    return Room.databaseBuilder(appContext, CiAppDatabase::class.java, "coin_info_history_db")
        .build()
  }

  @Provides
  fun provideDao(database: CiAppDatabase): CoinInfoHistoryDao = database.getCoinInfoHistoryDao()

  @Provides
  @Singleton
  fun provideRepository(dao: CoinInfoHistoryDao): CoinInfoHistoryRepository = CoinInfoHistoryRepository(dao)
}
