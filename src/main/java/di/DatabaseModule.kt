package di

import android.content.Context
import androidx.room.Room
import app.data.CcCoinRepository
import com.valdetec.coinscanneridentifierapp24.valdetec.data.source.local.AppDatabase
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.source.local.ValdeTecDao

/** Module providing the coin collection [AppDatabase], its [ValdeTecDao] and repository. */
object DatabaseModule {

  /**
   * Each call builds a new database instance over the same coin_collection_db file.
   */
  fun provideDatabase(appContext: Context): AppDatabase {
    return Room.databaseBuilder(appContext, AppDatabase::class.java, "coin_collection_db")
        .build()
  }

  fun provideDao(database: AppDatabase): ValdeTecDao {
    // The DAO belongs to the given database instance and shares its lifetime.
    return database.getCoinDao()
  }

  fun provideRepository(dao: ValdeTecDao): CcCoinRepository {
    return CcCoinRepository(dao)
  }
}
