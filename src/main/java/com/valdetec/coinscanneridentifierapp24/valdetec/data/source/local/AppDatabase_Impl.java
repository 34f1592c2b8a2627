/*
 * Room's concrete database for the coin collection: it creates and checks one table,
 * coin_collection, and hands out a single CcCoinDaoImpl bound to this database. createOpenHelper
 * wires a RoomOpenHelper delegate that creates, drops, validates and opens the schema and records
 * an identity hash. The invalidation tracker watches coin_collection so that the DAO's LiveData
 * queries refresh after writes. clearAllTables empties the table in a transaction and then
 * compacts the file. The DAO field is shared across threads and filled lazily on first use.
 */
package com.valdetec.coinscanneridentifierapp24.valdetec.data.source.local;

import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.source.local.CcCoinDao;
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.source.local.CcCoinDaoImpl;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;


@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile lets the unlocked read in getCoinDao see a fully constructed instance.
  private volatile CcCoinDao coinDao;

  // The delegate is built with schema version 1 and two identity hashes; RoomOpenHelper checks the
  // hash stored in room_master_table against them when an existing database is opened.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // The columns and NOT NULL clauses here must match the expectations built in onValidateSchema. Any
        // mismatch makes it report failure.
        db.execSQL("CREATE TABLE IF NOT EXISTS `coin_collection` (`collectionId` TEXT NOT NULL, `imageUri` TEXT NOT NULL, `date` INTEGER NOT NULL, `currency` TEXT NOT NULL, `country` TEXT NOT NULL, `amount` TEXT NOT NULL, `notes` TEXT NOT NULL, `roomId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // The row with id 42 is replaced on each write, so the table holds one stored hash.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This string must stay identical to the first string passed with the callback below.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6f1c0e2a9b4d4f7e8a3c5d2e1f0a9b8c')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // The table is dropped before the registered callbacks run.
        db.execSQL("DROP TABLE IF EXISTS `coin_collection`");
        // mCallbacks is null when no callbacks were added to the database builder, hence the null
        // check here and in onCreate and onOpen.
        final List<? extends Callback> _callbacks = AppDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        final List<? extends Callback> _callbacks = AppDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // The database is stored before internalInitInvalidationTracker and the callbacks run, so both can reach it through this
        // instance.
        AppDatabase_Impl.this.mDatabase = db;
        // Prepares the invalidation tracker on this connection, which the LiveData from getAll
        // relies on to learn of writes.
        AppDatabase_Impl.this.internalInitInvalidationTracker(db);
        final List<? extends Callback> _callbacks = AppDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
        // Removes any full-text-search sync triggers left after a migration.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // Each expected column is given as name, SQL type, NOT NULL and primary-key position; only
        // roomId has a position, 1, which makes it the sole key column.
        final HashMap<String, TableInfo.Column> _columnsCoinCollection = new HashMap<String, TableInfo.Column>(8);
        _columnsCoinCollection.put("collectionId", new TableInfo.Column("collectionId", "TEXT", true, 0, null, 1));
        _columnsCoinCollection.put("imageUri", new TableInfo.Column("imageUri", "TEXT", true, 0, null, 1));
        _columnsCoinCollection.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        _columnsCoinCollection.put("currency", new TableInfo.Column("currency", "TEXT", true, 0, null, 1));
        _columnsCoinCollection.put("country", new TableInfo.Column("country", "TEXT", true, 0, null, 1));
        _columnsCoinCollection.put("amount", new TableInfo.Column("amount", "TEXT", true, 0, null, 1));
        _columnsCoinCollection.put("notes", new TableInfo.Column("notes", "TEXT", true, 0, null, 1));
        _columnsCoinCollection.put("roomId", new TableInfo.Column("roomId", "INTEGER", true, 1, null, 1));
        // Empty sets mean the table must have no foreign keys and no indices, so a found table
        // with either one compares unequal.
        final HashSet _foreignKeysCoinCollection = new HashSet(0);
        final HashSet _indicesCoinCollection = new HashSet(0);
        final TableInfo _infoCoinCollection = new TableInfo("coin_collection", _columnsCoinCollection, _foreignKeysCoinCollection, _indicesCoinCollection);
        // Reads the table's actual schema from the open database for the comparison.
        final TableInfo _existingCoinCollection = TableInfo.read(db, "coin_collection");
        // Any difference in columns, foreign keys or indices gives a failed result whose message
        // shows both the expected and the found table.
        if (!_infoCoinCollection.equals(_existingCoinCollection)) {
          return new RoomOpenHelper.ValidationResult(false, "coin_collection(com.valdetec.coinscanneridentifierapp24.valdetec.data.model.CcCoin).\n"
                  + " Expected:\n" + _infoCoinCollection + "\n"
                  + " Found:\n" + _existingCoinCollection);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6f1c0e2a9b4d4f7e8a3c5d2e1f0a9b8c", "8c2e4a6b0d1f3e5a7c9b2d4f6e8a0c1b");
    // The helper opens the file named by config.name with the callback above; a null name gives an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Room throws here when this is called on the main thread, unless the builder allowed
    // main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction, and the finally block ends it even if the statement
      // fails.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `coin_collection`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full checkpoint copies write-ahead-log pages into the main file before VACUUM; VACUUM
      // cannot run inside a transaction, so it is skipped while the caller still holds an outer
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only coin_collection is tracked, with no shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "coin_collection");
  }

  @Override
  public CcCoinDao getCoinDao() {
    // The lock is taken only while the DAO is still unset. The second check inside the lock keeps
    // it to one instance when threads race.
    if (this.coinDao != null) {
      return this.coinDao;
    } else {
      synchronized(this) {
        if(this.coinDao == null) {
          this.coinDao = new CcCoinDaoImpl(this);
        }
        return this.coinDao;
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Room compares these lists with the type converters passed to the database builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The list is empty because CcCoinDaoImpl creates its own converter as a field.
    _typeConvertersMap.put(CcCoinDao.class, CcCoinDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs or auto-migrations are declared, so this method and getAutoMigrations
  // return new empty collections.
  @Override
  public Set getRequiredAutoMigrationSpecs() {
    final HashSet _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List getAutoMigrations(final Map autoMigrationSpecs) {
    final List _autoMigrations = new ArrayList();
    return _autoMigrations;
  }
}
