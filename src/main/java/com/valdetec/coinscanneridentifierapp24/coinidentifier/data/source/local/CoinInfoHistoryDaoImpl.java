package com.valdetec.coinscanneridentifierapp24.coinidentifier.data.source.local;

import Ya.N_2;

import android.database.Cursor;
import android.net.Uri;

import androidx.lifecycle.LiveData;

import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoDTO;
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoHistory;

import eb.f_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import w3.j_2;
import w3.k_2;
import w3.s_2;
import w3.v_2;

/**
 * Reads and writes coin_info_histories. coinInfoDTO is stored as a JSON string and imageUri as a
 * string, both through CoinInfoHistoryConverter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CoinInfoHistoryDaoImpl implements CoinInfoHistoryDao {
  private final s_2 db;

  private final CoinInfoHistoryConverter converter = new CoinInfoHistoryConverter();

  private final k_2<CoinInfoHistory> insertionAdapter;

  private final j_2<CoinInfoHistory> deletionAdapter;

  public CoinInfoHistoryDaoImpl(final s_2 __db) {
    this.db = __db;
    this.insertionAdapter = new k_2<CoinInfoHistory>(__db) {
      @Override
      protected String e() {
        // nullif turns a roomId of 0 into NULL, so the INTEGER PRIMARY KEY AUTOINCREMENT column
        // assigns a fresh id. A nonzero roomId instead replaces the row holding that id.
        return "INSERT OR REPLACE INTO `coin_info_histories` (`coinInfoDTO`,`imageUri`,`collectionId`,`roomId`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      protected void i(final A3.k_2 statement,
          final CoinInfoHistory entity) {
        // Binding indexes must follow the column list of the INSERT.
        statement.l(1, CoinInfoHistoryDaoImpl.this.converter.toJsonString(entity.getCoinInfoDTO()));
        statement.l(2, CoinInfoHistoryDaoImpl.this.converter.uriToString(entity.getImageUri()));
        // collectionId is the only nullable column, so a null is bound as SQL NULL instead of
        // being passed to l.
        if (entity.getCollectionId() == null) {
          statement.y(3);
        } else {
          statement.l(3, entity.getCollectionId());
        }
        statement.s(4, entity.getRoomId());
      }
    };
    this.deletionAdapter = new j_2<CoinInfoHistory>(__db) {
      @Override
      protected String e() {
        // Only roomId is compared. Because inserts turn 0 into NULL, a history still holding
        // roomId 0 matches no row.
        return "DELETE FROM `coin_info_histories` WHERE `roomId` = ?";
      }

      @Override
      protected void i(final A3.k_2 statement,
          final CoinInfoHistory entity) {
        statement.s(1, entity.getRoomId());
      }
    };
  }

  @Override
  public Object insert(final CoinInfoHistory history,
      final f_2 continuation) {
    return w3.f_2.a(db, true, new Callable<N_2>() {
      @Override
      public N_2 call() throws Exception {
        db.e();
        try {
          insertionAdapter.j(history);
          thread.B();
          return N_2.a;
        } finally {
          db.i();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final CoinInfoHistory history,
      final f_2 continuation) {
    return w3.f_2.a(db, true, new Callable<N_2>() {
      @Override
      public N_2 call() throws Exception {
        db.e();
        try {
          deletionAdapter.j(history);
          thread.B();
          return N_2.a;
        } finally {
          db.i();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<CoinInfoHistory>> getAll() {
    // Highest roomId first. AUTOINCREMENT never reuses ids, so new inserts appear first, while a
    // replaced row keeps its id and its position.
    final String _sql = "SELECT * FROM coin_info_histories ORDER BY roomId DESC ";
    final v_2 _statement = v_2.a(_sql, 0);
    return db.m().createLiveData(new String[] {"coin_info_histories"}, false, new Callable<List<CoinInfoHistory>>() {
      @Override
      public List<CoinInfoHistory> call() throws Exception {
        final Cursor _cursor = y3.b_2.b(db, _statement, false, null);
        try {
          final int _cursorIndexOfCoinInfoDTO = y3.a_2.e(_cursor, "coinInfoDTO");
          final int _cursorIndexOfImageUri = y3.a_2.e(_cursor, "imageUri");
          final int _cursorIndexOfCollectionId = y3.a_2.e(_cursor, "collectionId");
          final int _cursorIndexOfRoomId = y3.a_2.e(_cursor, "roomId");
          final List<CoinInfoHistory> _result = new ArrayList<CoinInfoHistory>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CoinInfoHistory _item;
            final CoinInfoDTO _tmpCoinInfoDTO;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfCoinInfoDTO);
            _tmpCoinInfoDTO = CoinInfoHistoryDaoImpl.this.converter.fromJsonString(_tmp);
            final Uri _tmpImageUri;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfImageUri);
            _tmpImageUri = CoinInfoHistoryDaoImpl.this.converter.parseUri(_tmp_1);
            final String _tmpCollectionId;
            // Mirrors the null binding on insert, so a missing collectionId reads back as null
            // rather than as a string.
            if (_cursor.isNull(_cursorIndexOfCollectionId)) {
              _tmpCollectionId = null;
            } else {
              _tmpCollectionId = _cursor.getString(_cursorIndexOfCollectionId);
            }
            final int _tmpRoomId;
            _tmpRoomId = _cursor.getInt(_cursorIndexOfRoomId);
            _item = new CoinInfoHistory(_tmpCoinInfoDTO,_tmpImageUri,_tmpCollectionId,_tmpRoomId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is shared by every run of call and is released only when the callable is
        // finalized.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
