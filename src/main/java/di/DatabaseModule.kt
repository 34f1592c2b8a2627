/*
 * Builds the Room database file coin_collection_db and hands out its DAO and a repository wrapping
 * that DAO; callers chain the three functions in order, database to DAO to repository, and each
 * provideDatabase call builds a new database instance.
 */
package di

import android.content.Context
import androidx.room.Room
import app.data.CcCoinRepository
import com.valdetec.coinscanneridentifierapp24.valdetec.data.source.local.AppDatabase
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.source.local.CcCoinDao

/** Module providing the coin collection [AppDatabase], its [CcCoinDao] and repository. */
object DatabaseModule {

  fun provideDatabase(appContext: Context): AppDatabase {
    return Room.databaseBuilder(appContext, AppDatabase::class.java, "coin_collection_db")
        .build()
  }

  fun provideDao(database: AppDatabase): CcCoinDao {
    return database.getCoinDao()
  }

  fun provideRepository(dao: CcCoinDao): CcCoinRepository {
    return CcCoinRepository(dao)
  }
}
