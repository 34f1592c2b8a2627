package di

import android.content.Context
import androidx.room.Room
import app.data.CcCoinRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import com.valdetec.coinscanneridentifierapp24.valdetec.data.source.local.AppDatabase
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.source.local.ValdeTecDao

/** Module providing the coin collection [AppDatabase], its [ValdeTecDao] and repository. */
@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

  /**
   * Each call builds a new database instance over the same coin_collection_db file; the singleton
   * component calls it once.
   */
  @Provides
  @Singleton
  fun provideDatabase(@ApplicationContext appContext: Context): AppDatabase {
    return Room.databaseBuilder(appContext, AppDatabase::class.java, "coin_collection_db")
        .build()
  }

  @Provides
  fun provideDao(database: AppDatabase): ValdeTecDao {
    // The DAO belongs to the given database instance and shares its lifetime.
    return database.getCoinDao()
  }

  @Provides
  @Singleton
  fun provideRepository(dao: ValdeTecDao): CcCoinRepository {
    return CcCoinRepository(dao)
  }
}
