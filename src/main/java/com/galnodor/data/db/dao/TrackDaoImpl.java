/*
 * Stores and reads map points of a race track in the Room table track. The constructor builds one
 * insert adapter and two shared delete statements from the given database, and every later call
 * reuses them. Each write runs in its own transaction, which commits only if the statement
 * finishes without throwing. The read binds its two arguments, turns each cursor row into a Track,
 * and then closes the cursor and releases the query. Each DAO method first asserts that it is not
 * running inside a suspending transaction.
 */
package com.galnodor.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galnodor.data.db.models.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TrackDaoImpl implements TrackDao {
  /**
   * Database that owns the connection and transactions used by every statement built in the
   * constructor.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Track> __insertionAdapterOfTrack;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final SharedSQLiteStatement __preparedStmtOfClearRace;

  public TrackDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrack = new EntityInsertionAdapter<Track>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so the database chooses the key. Any other id is
        // stored as given, and OR ABORT makes a clash with an existing row fail the insert.
        return "INSERT OR ABORT INTO `track` (`id`,`lat`,`lon`,`created_at`,`track_id`,`idRace`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Track value) {
        // Bind positions are 1-based and follow the column order in the INSERT text: id, lat, lon,
        // created_at, track_id, idRace.
        stmt.bindLong(1, value.getId());
        stmt.bindDouble(2, value.getLat());
        stmt.bindDouble(3, value.getLon());
        stmt.bindLong(4, value.getCreatedAt());
        // A null trackId or idRace is stored as SQL NULL rather than being passed to bindString.
        if (value.getTrackId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTrackId());
        }
        if (value.getIdRace() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIdRace());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The 1=1 condition matches every row, so clear empties the whole table.
        final String _query = "DELETE FROM track WHERE 1=1";
        return _query;
      }
    };
    this.__preparedStmtOfClearRace = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM track WHERE idRace = ?";
      }
    };
  }

  /**
   * No type converters are needed, because every Track column maps directly to a number or a
   * string.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final Track track) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id the database gave the new row, so a Track inserted with id 0 learns its
      // generated key here.
      long _result = __insertionAdapterOfTrack.insertAndReturnId(track);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // If the insert threw before setTransactionSuccessful, ending the transaction here rolls it
      // back.
      __db.endTransaction();
    }
  }

  @Override
  public List<Track> findByRaceAndTrackId(final String idRace, final String trackId) {
    // Rows come back in ascending id order.
    final String _sql = "SELECT * FROM track WHERE idRace=? AND track_id = ? ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null idRace is bound as NULL, but in SQL "idRace = NULL" is never true, so a null argument
    // always yields an empty list. The same holds for trackId.
    if (idRace == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idRace);
    }
    _argIndex = 2;
    if (trackId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, trackId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop. A column missing from the result
      // throws here instead of giving wrong values later.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_id");
      final int _cursorIndexOfIdRace = CursorUtil.getColumnIndexOrThrow(_cursor, "idRace");
      // The list is sized to the row count up front, so adding rows never makes it grow.
      final List<Track> _result = new ArrayList<Track>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Track _item;
        _item = new Track();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setLat(_cursor.getDouble(_cursorIndexOfLat));
        _item.setLon(_cursor.getDouble(_cursorIndexOfLon));
        _item.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
        final String _tmpTrackId;
        // A NULL column becomes a null field instead of a string read from the cursor.
        if (_cursor.isNull(_cursorIndexOfTrackId)) {
          _tmpTrackId = null;
        } else {
          _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
        }
        _item.setTrackId(_tmpTrackId);
        final String _tmpIdRace;
        if (_cursor.isNull(_cursorIndexOfIdRace)) {
          _tmpIdRace = null;
        } else {
          _tmpIdRace = _cursor.getString(_cursorIndexOfIdRace);
        }
        _item.setIdRace(_tmpIdRace);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if building a row throws, so the cursor is always closed and the pooled query is
      // always returned.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction starts and given back in finally, so it
    // can be reused by the next clear call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void clearRace(final String raceId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearRace.acquire();
    // The race id fills the single placeholder. Only rows whose idRace equals it are deleted.
    _stmt.bindString(1, raceId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing the statement after the transaction ends lets a later clearRace call bind a new
      // id to it.
      __preparedStmtOfClearRace.release(_stmt);
    }
  }
}
