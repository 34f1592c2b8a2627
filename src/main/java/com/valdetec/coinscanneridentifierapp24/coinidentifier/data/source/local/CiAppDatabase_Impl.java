package com.valdetec.coinscanneridentifierapp24.coinidentifier.data.source.local;

import A3.g_2;
import A3.h_2;

import androidx.room.InvalidationTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import w3.s_2;
import w3.u_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CiAppDatabase_Impl extends CiAppDatabase {
  // volatile lets the unlocked read in getCoinInfoHistoryDao see a fully constructed instance.
  private volatile CoinInfoHistoryDao coinInfoHistoryDao;

  @Override
  protected h_2 h(w3.h_2 config) {
    final u_2 _openCallback = new u_2(config, new u_2.b_2(2) {
      @Override
      public void a(final g_2 db) {
        // The columns and NOT NULL clauses here must match the expectations built in g. Any
        // mismatch makes g report failure.
        thread.J("CREATE TABLE IF NOT EXISTS `coin_info_histories` (`coinInfoDTO` TEXT NOT NULL, `imageUri` TEXT NOT NULL, `collectionId` TEXT, `roomId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        thread.J("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This string must stay identical to the first string passed with the callback below.
        thread.J("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3d2b54db79a78707ed13552c083abb99')");
      }

      @Override
      public void b(final g_2 db) {
        // The table is dropped before the registered callbacks run.
        thread.J("DROP TABLE IF EXISTS `coin_info_histories`");
        final List<? extends s_2.b_2> _callbacks = CiAppDatabase_Impl.this.h;
        if (_callbacks != null) {
          for (s_2.b_2 _callback : _callbacks) {
            _callback.b(db);
          }
        }
      }

      @Override
      public void c(final g_2 db) {
        final List<? extends s_2.b_2> _callbacks = CiAppDatabase_Impl.this.h;
        if (_callbacks != null) {
          for (s_2.b_2 _callback : _callbacks) {
            _callback.a(db);
          }
        }
      }

      @Override
      public void d(final g_2 db) {
        // The database is stored before w and the callbacks run, so both can reach it through this
        // instance.
        CiAppDatabase_Impl.this.a = db;
        CiAppDatabase_Impl.this.w(db);
        final List<? extends s_2.b_2> _callbacks = CiAppDatabase_Impl.this.h;
        if (_callbacks != null) {
          for (s_2.b_2 _callback : _callbacks) {
            _callback.c(db);
          }
        }
      }

      @Override
      public void e(final g_2 db) {
      }

      @Override
      public void f(final g_2 db) {
        y3.b_2.a(db);
      }

      @Override
      public u_2.c_2 g(final g_2 db) {
        final HashMap<String, y3.e_2.a_2> _columnsCoinInfoHistories = new HashMap<String, y3.e_2.a_2>(4);
        // The third argument follows the NOT NULL clauses of the CREATE statement: it is true for
        // every column except collectionId.
        _columnsCoinInfoHistories.put("coinInfoDTO", new y3.e_2.a_2("coinInfoDTO", "TEXT", true, 0, null, 1));
        _columnsCoinInfoHistories.put("imageUri", new y3.e_2.a_2("imageUri", "TEXT", true, 0, null, 1));
        _columnsCoinInfoHistories.put("collectionId", new y3.e_2.a_2("collectionId", "TEXT", false, 0, null, 1));
        _columnsCoinInfoHistories.put("roomId", new y3.e_2.a_2("roomId", "INTEGER", true, 1, null, 1));
        final HashSet _foreignKeysCoinInfoHistories = new HashSet(0);
        final HashSet _indicesCoinInfoHistories = new HashSet(0);
        final y3.e_2 _infoCoinInfoHistories = new y3.e_2("coin_info_histories", _columnsCoinInfoHistories, _foreignKeysCoinInfoHistories, _indicesCoinInfoHistories);
        final y3.e_2 _existingCoinInfoHistories = y3.e_2.a(db, "coin_info_histories");
        // Any difference in columns, foreign keys or indices gives a failed result whose message
        // shows both the expected and the found table.
        if (!_infoCoinInfoHistories.equals(_existingCoinInfoHistories)) {
          return new u_2.c_2(false, "coin_info_histories(com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoHistory).\n"
                  + " Expected:\n" + _infoCoinInfoHistories + "\n"
                  + " Found:\n" + _existingCoinInfoHistories);
        }
        return new u_2.c_2(true, null);
      }
    }, "3d2b54db79a78707ed13552c083abb99", "dd6b4a5326947fffe12528bbb11e735d");
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.a).c(config.b).b(_openCallback).a();
    final h_2 _helper = config.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only coin_info_histories is tracked, with no shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "coin_info_histories");
  }

  @Override
  public CoinInfoHistoryDao getCoinInfoHistoryDao() {
    // The lock is taken only while the DAO is still unset. The second check inside the lock keeps
    // it to one instance when threads race.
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
  protected Map<Class<?>, List<Class<?>>> q() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The list is empty because CoinInfoHistoryDaoImpl creates its own converter as a field.
    _typeConvertersMap.put(CoinInfoHistoryDao.class, CoinInfoHistoryDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set p() {
    final HashSet _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List j(final Map autoMigrationSpecs) {
    final List _autoMigrations = new ArrayList();
    return _autoMigrations;
  }
}
