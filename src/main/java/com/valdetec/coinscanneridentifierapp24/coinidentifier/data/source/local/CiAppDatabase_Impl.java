/*
 * Implements CiAppDatabase over one table, coin_info_histories. createOpenHelper wraps a delegate
 * in a RoomOpenHelper; the delegate creates, drops, validates and opens schema version 2 and
 * forwards each event to the registered callbacks. The configured factory then builds the open
 * helper. The DAO is created lazily, once per database instance, and the invalidation tracker
 * watches the same table the DAO's LiveData query reads.
 */
package com.valdetec.coinscanneridentifierapp24.coinidentifier.data.source.local;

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
public final class CiAppDatabase_Impl extends CiAppDatabase {
  // volatile so a DAO published under the lock in getCoinInfoHistoryDao is seen by threads that
  // read it without locking.
  private volatile CoinInfoHistoryDao coinInfoHistoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate(2) sets the schema version. The first hash string is the same value createAllTables
    // writes into room_master_table; RoomOpenHelper compares the two when it opens an existing
    // file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // The columns and NOT NULL clauses here must match the expectations built in onValidateSchema. Any
        // mismatch makes it report failure.
        db.execSQL("CREATE TABLE IF NOT EXISTS `coin_info_histories` (`coinInfoDTO` TEXT NOT NULL, `imageUri` TEXT NOT NULL, `collectionId` TEXT, `roomId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3d2b54db79a78707ed13552c083abb99')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // After the table is dropped, callbacks get onDestructiveMigration so they can react to
        // the lost data.
        db.execSQL("DROP TABLE IF EXISTS `coin_info_histories`");
        final List<? extends Callback> _callbacks = CiAppDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        // Only forwards to the callbacks; RoomOpenHelper has already called createAllTables for a
        // new file.
        final List<? extends Callback> _callbacks = CiAppDatabase_Impl.this.mCallbacks;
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
        CiAppDatabase_Impl.this.mDatabase = db;
        CiAppDatabase_Impl.this.internalInitInvalidationTracker(db);
        final List<? extends Callback> _callbacks = CiAppDatabase_Impl.this.mCallbacks;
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
        // Removes any FTS content-sync triggers once migrations finish; this schema declares no
        // FTS table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsCoinInfoHistories = new HashMap<String, TableInfo.Column>(4);
        // The Column arguments are the name, type, NOT NULL flag, primary-key position, default
        // and a source flag. Here only collectionId may be null, and only roomId is key position
        // 1, matching the CREATE TABLE.
        _columnsCoinInfoHistories.put("coinInfoDTO", new TableInfo.Column("coinInfoDTO", "TEXT", true, 0, null, 1));
        _columnsCoinInfoHistories.put("imageUri", new TableInfo.Column("imageUri", "TEXT", true, 0, null, 1));
        _columnsCoinInfoHistories.put("collectionId", new TableInfo.Column("collectionId", "TEXT", false, 0, null, 1));
        _columnsCoinInfoHistories.put("roomId", new TableInfo.Column("roomId", "INTEGER", true, 1, null, 1));
        final HashSet _foreignKeysCoinInfoHistories = new HashSet(0);
        final HashSet _indicesCoinInfoHistories = new HashSet(0);
        final TableInfo _infoCoinInfoHistories = new TableInfo("coin_info_histories", _columnsCoinInfoHistories, _foreignKeysCoinInfoHistories, _indicesCoinInfoHistories);
        // Reads the table as it exists on disk. For example, a file whose collectionId is NOT NULL
        // compares unequal, and the failure text shows both descriptions.
        final TableInfo _existingCoinInfoHistories = TableInfo.read(db, "coin_info_histories");
        if (!_infoCoinInfoHistories.equals(_existingCoinInfoHistories)) {
          return new RoomOpenHelper.ValidationResult(false, "coin_info_histories(com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoHistory).\n"
                  + " Expected:\n" + _infoCoinInfoHistories + "\n"
                  + " Found:\n" + _existingCoinInfoHistories);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3d2b54db79a78707ed13552c083abb99", "dd6b4a5326947fffe12528bbb11e735d");
    // The helper takes its file name and context from config, and receives _openCallback so every
    // open, create and migrate event passes through RoomOpenHelper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Only the rows are removed; the table and room_master_table stay, so the schema still
      // validates on the next open.
      _db.execSQL("DELETE FROM `coin_info_histories`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint runs, then VACUUM. SQLite refuses VACUUM
      // inside a transaction, so when this is called within an outer transaction the VACUUM is
      // skipped.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so coin_info_histories is the only table
    // tracked. Any table a LiveData query lists must be named here.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "coin_info_histories");
  }

  @Override
  public CoinInfoHistoryDao getCoinInfoHistoryDao() {
    // The first check skips the lock once the DAO exists. The second check, under the lock, stops
    // two threads from each building a DAO.
    if (this.coinInfoHistoryDao != null) {
      return this.coinInfoHistoryDao;
    } else {
      synchronized(this) {
        if(this.coinInfoHistoryDao == null) {
          this.coinInfoHistoryDao = new CoinInfoHistoryDaoImpl(this);
        }
        return this.coinInfoHistoryDao;
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // The DAO builds its own converter, so its entry maps to an empty list and the builder needs
    // to supply none.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CoinInfoHistoryDao.class, CoinInfoHistoryDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are required and no auto-migrations are declared, so both methods
    // return empty collections.
    final HashSet _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List getAutoMigrations(final Map autoMigrationSpecs) {
    final List _autoMigrations = new ArrayList();
    return _autoMigrations;
  }
}
