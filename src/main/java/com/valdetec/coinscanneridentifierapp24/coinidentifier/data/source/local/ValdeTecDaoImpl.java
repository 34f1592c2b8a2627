package com.valdetec.coinscanneridentifierapp24.coinidentifier.data.source.local;

import Ya.N_2;

import android.database.Cursor;
import android.net.Uri;

import androidx.lifecycle.LiveData;

import com.valdetec.coinscanneridentifierapp24.valdetec.data.model.CcCoin;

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
 * Reads and writes coin_collection. imageUri passes through UriConverter in both directions.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ValdeTecDaoImpl implements ValdeTecDao {
  private final s_2 db;

  private final UriConverter converter = new UriConverter();

  private final k_2<CcCoin> insertionAdapter;

  private final j_2<CcCoin> deletionAdapter;

  public ValdeTecDaoImpl(final s_2 __db) {
    this.db = __db;
    this.insertionAdapter = new k_2<CcCoin>(__db) {
      @Override
      protected String e() {
        // nullif binds a roomId of 0 as NULL, so an unsaved coin is inserted without a key of its
        // own. OR REPLACE makes a key conflict replace the existing row instead of failing.
        return "INSERT OR REPLACE INTO `coin_collection` (`collectionId`,`imageUri`,`date`,`currency`,`country`,`amount`,`notes`,`roomId`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void i(final A3.k_2 statement,
          final CcCoin entity) {
        // Parameter indexes follow the column order of the INSERT, so reordering one requires
        // reordering the other.
        statement.l(1, entity.getCollectionId());
        statement.l(2, ValdeTecDaoImpl.this.converter.uriToString(entity.getImageUri()));
        statement.s(3, entity.getDate());
        statement.l(4, entity.getCurrency());
        statement.l(5, entity.getCountry());
        statement.l(6, entity.getAmount());
        statement.l(7, entity.getNotes());
        statement.s(8, entity.getRoomId());
      }
    };
    this.deletionAdapter = new j_2<CcCoin>(__db) {
      @Override
      protected String e() {
        return "DELETE FROM `coin_collection` WHERE `roomId` = ?";
      }

      @Override
      protected void i(final A3.k_2 statement,
          final CcCoin entity) {
        // Deletion matches on roomId alone; every other field of the passed coin is ignored.
        statement.s(1, entity.getRoomId());
      }
    };
  }

  @Override
  public Object insert(final CcCoin coin, final f_2 continuation) {
    // The adapter call sits between db.e and a finally that runs db.i, so db.i runs even when the
    // adapter throws. delete follows the same pattern.
    return w3.f_2.a(db, true, new Callable<N_2>() {
      @Override
      public N_2 call() throws Exception {
        db.e();
        try {
          insertionAdapter.j(coin);
          thread.B();
          return N_2.a;
        } finally {
          db.i();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final CcCoin coin, final f_2 continuation) {
    return w3.f_2.a(db, true, new Callable<N_2>() {
      @Override
      public N_2 call() throws Exception {
        db.e();
        try {
          deletionAdapter.j(coin);
          thread.B();
          return N_2.a;
        } finally {
          db.i();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<CcCoin>> getAll() {
    // Coins with the highest roomId come first.
    final String _sql = "SELECT * FROM coin_collection ORDER BY roomId DESC";
    final v_2 _statement = v_2.a(_sql, 0);
    // The returned LiveData is tied only to the table named here. A query that also reads other
    // tables would need those tables listed too.
    return db.m().createLiveData(new String[] {"coin_collection"}, false, new Callable<List<CcCoin>>() {
      @Override
      public List<CcCoin> call() throws Exception {
        final Cursor _cursor = y3.b_2.b(db, _statement, false, null);
        try {
          final int _cursorIndexOfCollectionId = y3.a_2.e(_cursor, "collectionId");
          final int _cursorIndexOfImageUri = y3.a_2.e(_cursor, "imageUri");
          final int _cursorIndexOfDate = y3.a_2.e(_cursor, "date");
          final int _cursorIndexOfCurrency = y3.a_2.e(_cursor, "currency");
          final int _cursorIndexOfCountry = y3.a_2.e(_cursor, "country");
          final int _cursorIndexOfAmount = y3.a_2.e(_cursor, "amount");
          final int _cursorIndexOfNotes = y3.a_2.e(_cursor, "notes");
          final int _cursorIndexOfRoomId = y3.a_2.e(_cursor, "roomId");
          final List<CcCoin> _result = new ArrayList<CcCoin>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CcCoin _item;
            final String _tmpCollectionId;
            _tmpCollectionId = _cursor.getString(_cursorIndexOfCollectionId);
            final Uri _tmpImageUri;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfImageUri);
            _tmpImageUri = ValdeTecDaoImpl.this.converter.parseUri(_tmp);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final String _tmpCountry;
            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
            final String _tmpAmount;
            _tmpAmount = _cursor.getString(_cursorIndexOfAmount);
            final String _tmpNotes;
            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            final int _tmpRoomId;
            _tmpRoomId = _cursor.getInt(_cursorIndexOfRoomId);
            _item = new CcCoin(_tmpCollectionId,_tmpImageUri,_tmpDate,_tmpCurrency,_tmpCountry,_tmpAmount,_tmpNotes,_tmpRoomId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so a failed row conversion does not leave it open.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // _statement is created once and reused by every run of call, so it is released only when
        // the callable is finalized.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // No converters are requested, because UriConverter is created directly as a field.
    return Collections.emptyList();
  }
}
