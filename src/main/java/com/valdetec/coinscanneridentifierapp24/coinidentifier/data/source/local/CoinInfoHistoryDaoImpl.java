/*
 * Persists CoinInfoHistory rows in coin_info_histories for CiAppDatabase. One
 * CoinInfoHistoryConverter turns the CoinInfoDTO and the image Uri into text when binding, and
 * reads apply the inverse conversions, so both sides must agree on the stored format. insert and
 * delete each run one adapter call inside a Room write transaction on a coroutine. getAll returns
 * LiveData that queries again whenever the invalidation tracker flags this table.
 */
package com.valdetec.coinscanneridentifierapp24.coinidentifier.data.source.local;

import kotlin.Unit;

import android.database.Cursor;
import android.net.Uri;

import androidx.lifecycle.LiveData;

import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoDTO;
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoHistory;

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
public final class CoinInfoHistoryDaoImpl implements CoinInfoHistoryDao {
  private final RoomDatabase db;

  // One converter instance serves both the insert binding and the read loop. It is built here, so
  // getRequiredConverters lists nothing.
  private final CoinInfoHistoryConverter converter = new CoinInfoHistoryConverter();

  private final EntityInsertionAdapter<CoinInfoHistory> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<CoinInfoHistory> deletionAdapter;

  public CoinInfoHistoryDaoImpl(final RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<CoinInfoHistory>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) binds a roomId of 0 as NULL, and because roomId is INTEGER PRIMARY KEY
        // AUTOINCREMENT, SQLite assigns the next key. A history with roomId 0 gets a fresh row,
        // while roomId 12 replaces row 12 under OR REPLACE.
        return "INSERT OR REPLACE INTO `coin_info_histories` (`coinInfoDTO`,`imageUri`,`collectionId`,`roomId`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final CoinInfoHistory entity) {
        // coinInfoDTO and imageUri are NOT NULL columns bound with bindString, which rejects null,
        // so both converter calls must return text.
        statement.bindString(1, CoinInfoHistoryDaoImpl.this.converter.fromCoinInfoDTO(entity.getCoinInfoDTO()));
        statement.bindString(2, CoinInfoHistoryDaoImpl.this.converter.fromUri(entity.getImageUri()));
        // collectionId is the only nullable column, so a null is bound as SQL NULL instead of
        // being passed to bindString.
        if (entity.getCollectionId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCollectionId());
        }
        statement.bindLong(4, entity.getRoomId());
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<CoinInfoHistory>(__db) {
      @Override
      protected String createQuery() {
        // Rows are matched by roomId alone. A history still holding roomId 0 matches nothing here,
        // because this DAO's insert never stores 0 as a key.
        return "DELETE FROM `coin_info_histories` WHERE `roomId` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final CoinInfoHistory entity) {
        statement.bindLong(1, entity.getRoomId());
      }
    };
  }

  @Override
  public Object insert(final CoinInfoHistory history,
      final Continuation<? super Unit> continuation) {
    // true marks the callable as a transaction, so CoroutinesRoom runs it off the caller's thread.
    // The returned Object follows the Kotlin suspend convention.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // Runs the INSERT OR REPLACE above; the new row id it produces is not passed back to the
          // caller.
          insertionAdapter.insert(history);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final CoinInfoHistory history,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          deletionAdapter.handle(history);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<CoinInfoHistory>> getAll() {
    // Highest key first; for example, ids 2, 9 and 5 come back as 9, 5, 2.
    final String _sql = "SELECT * FROM coin_info_histories ORDER BY roomId DESC ";
    // No bind arguments. The same statement is reused on every rerun and released only in
    // finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query reruns only while the LiveData is observed and this table changes. false leaves
    // each read outside a transaction.
    return db.getInvalidationTracker().createLiveData(new String[] {"coin_info_histories"}, false, new Callable<List<CoinInfoHistory>>() {
      @Override
      public List<CoinInfoHistory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // getColumnIndexOrThrow fails fast when the table lacks a column instead of yielding -1.
          final int _cursorIndexOfCoinInfoDTO = CursorUtil.getColumnIndexOrThrow(_cursor, "coinInfoDTO");
          final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUri");
          final int _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "collectionId");
          final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
          final List<CoinInfoHistory> _result = new ArrayList<CoinInfoHistory>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CoinInfoHistory _item;
            final CoinInfoDTO _tmpCoinInfoDTO;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfCoinInfoDTO);
            // The stored text is rebuilt into a CoinInfoDTO by the same converter that produced it
            // on insert.
            _tmpCoinInfoDTO = CoinInfoHistoryDaoImpl.this.converter.toCoinInfoDTO(_tmp);
            final Uri _tmpImageUri;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfImageUri);
            _tmpImageUri = CoinInfoHistoryDaoImpl.this.converter.toUri(_tmp_1);
            final String _tmpCollectionId;
            // The isNull check keeps a SQL NULL collectionId as Java null, matching the nullable
            // bind on insert; the NOT NULL columns are read directly.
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
          // Closing in finally frees the cursor even if a conversion throws partway through the
          // rows.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released on finalize rather than after each query, since the LiveData may run the same
        // statement again.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // The empty list tells the database that no converter has to be supplied from outside.
    return Collections.emptyList();
  }
}
