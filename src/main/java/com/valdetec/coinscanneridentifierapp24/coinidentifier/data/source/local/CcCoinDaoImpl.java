/*
 * Reads and writes CcCoin rows in the coin_collection table through a Room database. insert and
 * delete each run one prepared-statement adapter inside a write transaction via CoroutinesRoom, so
 * the caller's coroutine waits until the statement commits. getAll returns LiveData that reruns
 * its SELECT whenever the invalidation tracker reports a change to coin_collection. The same
 * UriConverter turns imageUri into text when binding and back into a Uri when reading rows.
 */
package com.valdetec.coinscanneridentifierapp24.coinidentifier.data.source.local;

import kotlin.Unit;

import android.database.Cursor;
import android.net.Uri;

import androidx.lifecycle.LiveData;

import com.valdetec.coinscanneridentifierapp24.valdetec.data.model.CcCoin;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CcCoinDaoImpl implements CcCoinDao {
  // The database supplied by the caller, shared by both adapters and by every query this DAO runs.
  private final RoomDatabase db;

  // Created here rather than supplied by the database builder, which is why getRequiredConverters
  // returns an empty list.
  private final UriConverter converter = new UriConverter();

  private final EntityInsertionAdapter<CcCoin> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<CcCoin> deletionAdapter;

  public CcCoinDaoImpl(final RoomDatabase __db) {
    this.db = __db;
    // The adapter holds the SQL below and fills its eight placeholders from one CcCoin per insert
    // call.
    this.insertionAdapter = new EntityInsertionAdapter<CcCoin>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) stores a roomId of 0 as NULL rather than 0. With OR REPLACE, a nonzero
        // roomId that clashes with a unique key replaces the stored row instead of failing.
        return "INSERT OR REPLACE INTO `coin_collection` (`collectionId`,`imageUri`,`date`,`currency`,`country`,`amount`,`notes`,`roomId`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final CcCoin entity) {
        // Each text value goes through bindString, which rejects null. So every string getter and
        // converter.fromUri must return a non-null value.
        statement.bindString(1, entity.getCollectionId());
        statement.bindString(2, CcCoinDaoImpl.this.converter.fromUri(entity.getImageUri()));
        statement.bindLong(3, entity.getDate());
        statement.bindString(4, entity.getCurrency());
        statement.bindString(5, entity.getCountry());
        statement.bindString(6, entity.getAmount());
        statement.bindString(7, entity.getNotes());
        statement.bindLong(8, entity.getRoomId());
      }
    };
    // Only the WHERE clause is bound, so rows are matched by roomId alone and the coin's other
    // fields play no part.
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<CcCoin>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `coin_collection` WHERE `roomId` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final CcCoin entity) {
        statement.bindLong(1, entity.getRoomId());
      }
    };
  }

  @Override
  public Object insert(final CcCoin coin, final Continuation<? super Unit> continuation) {
    // The adapter call sits between beginTransaction and a finally that runs endTransaction, so that runs even when the
    // adapter throws. delete follows the same pattern.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          insertionAdapter.insert(coin);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final CcCoin coin, final Continuation<? super Unit> continuation) {
    // The true argument marks the callable as a transaction, so CoroutinesRoom runs it off the
    // caller's thread. The Object returned follows the Kotlin suspend convention.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          deletionAdapter.handle(coin);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<CcCoin>> getAll() {
    // Highest roomId first; for example, stored ids 3, 7 and 5 come back as 7, 5, 3.
    final String _sql = "SELECT * FROM coin_collection ORDER BY roomId DESC";
    // Zero bind arguments. The one statement is reused every time the LiveData reruns the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list must name coin_collection for changes there to trigger a rerun. false means
    // the read is not wrapped in a transaction.
    return db.getInvalidationTracker().createLiveData(new String[] {"coin_collection"}, false, new Callable<List<CcCoin>>() {
      @Override
      public List<CcCoin> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // getColumnIndexOrThrow fails at once if a column is missing, instead of returning -1
          // and reading the wrong column.
          final int _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "collectionId");
          final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUri");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
          // Presized from the row count; a table with no rows yields an empty list, not null.
          final List<CcCoin> _result = new ArrayList<CcCoin>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CcCoin _item;
            final String _tmpCollectionId;
            _tmpCollectionId = _cursor.getString(_cursorIndexOfCollectionId);
            final Uri _tmpImageUri;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfImageUri);
            // imageUri is stored as text and rebuilt by the same converter that wrote it, so both
            // directions must agree on the format.
            _tmpImageUri = CcCoinDaoImpl.this.converter.toUri(_tmp);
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
          // Closing in finally releases the cursor even when a column lookup or conversion throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when the callable is finalized, not after each run,
        // because later reruns reuse it.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // No converter has to be supplied from outside; UriConverter is built in this class.
    return Collections.emptyList();
  }
}
