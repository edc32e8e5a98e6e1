/*
 * Carries out the FavoriteAddressDao queries against the favoriteAddress table through one
 * RoomDatabase. Writes use adapters and a shared statement that the constructor builds once. Each
 * write runs in its own transaction, so a thrown error leaves nothing committed. Reads acquire a
 * pooled RoomSQLiteQuery and bind arguments by position. They map each cursor row to a
 * FavoriteAddress by column name, then close the cursor and release the query in finally.
 */
package com.galnodor.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galnodor.data.db.models.FavoriteAddress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class FavoriteAddressDaoImpl implements FavoriteAddressDao {
  /**
   * Database handle used by every method and by all three prepared helpers below.
   */
  private final RoomDatabase __db;

  /**
   * Reused by insert and insertAll; it holds the INSERT text and binds entity fields to its
   * placeholders.
   */
  private final EntityInsertionAdapter<FavoriteAddress> __insertionAdapterOfFavoriteAddress;

  /**
   * Serves update by binding every column plus the id for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<FavoriteAddress> __updateAdapterOfFavoriteAddress;

  /**
   * Shared DELETE statement for clear; it is acquired and released on each call so one compiled
   * statement serves every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Each adapter and the shared statement are tied to the same database passed in here.
   */
  public FavoriteAddressDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteAddress = new EntityInsertionAdapter<FavoriteAddress>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity whose id was never set is inserted
        // without that value. OR ABORT makes a constraint violation throw and undo the statement.
        return "INSERT OR ABORT INTO `favoriteAddress` (`id`,`destinationAddress`,`originAddress`,`destinationLat`,`destinationLng`,`originLat`,`originLng`,`recurrence`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteAddress value) {
        // Positions 1 to 8 follow the column list of the INSERT in order, so reordering the SQL
        // columns needs the same change here.
        stmt.bindLong(1, value.getId());
        // Address strings may be null and are stored as SQL NULL instead of being passed to
        // bindString.
        if (value.getDestinationAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDestinationAddress());
        }
        if (value.getOriginAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOriginAddress());
        }
        // Coordinates and recurrence are primitives, so they are bound directly with no null case.
        stmt.bindDouble(4, value.getDestinationLat());
        stmt.bindDouble(5, value.getDestinationLng());
        stmt.bindDouble(6, value.getOriginLat());
        stmt.bindDouble(7, value.getOriginLng());
        stmt.bindLong(8, value.getRecurrence());
      }
    };
    this.__updateAdapterOfFavoriteAddress = new EntityDeletionOrUpdateAdapter<FavoriteAddress>(__db) {
      @Override
      public String createQuery() {
        // The id is both set and used to find the row, so only a row whose id already equals the
        // entity's id changes; if no such row exists, nothing is updated and no error is raised.
        return "UPDATE OR ABORT `favoriteAddress` SET `id` = ?,`destinationAddress` = ?,`originAddress` = ?,`destinationLat` = ?,`destinationLng` = ?,`originLat` = ?,`originLng` = ?,`recurrence` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteAddress value) {
        // Positions 1 to 8 mirror the SET list; position 9 repeats the id for the WHERE clause.
        stmt.bindLong(1, value.getId());
        if (value.getDestinationAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDestinationAddress());
        }
        if (value.getOriginAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOriginAddress());
        }
        stmt.bindDouble(4, value.getDestinationLat());
        stmt.bindDouble(5, value.getDestinationLng());
        stmt.bindDouble(6, value.getOriginLat());
        stmt.bindDouble(7, value.getOriginLng());
        stmt.bindLong(8, value.getRecurrence());
        stmt.bindLong(9, value.getId());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Takes no arguments, which lets one compiled statement serve every clear call.
        final String _query = "DELETE FROM favoriteAddress";
        return _query;
      }
    };
  }

  @Override
  public void insert(final FavoriteAddress address) {
    // Checks that the call is not made inside a suspending transaction, where this blocking access
    // is not allowed.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the insert returns; if it throws, endTransaction
    // in finally rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavoriteAddress.insert(address);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final FavoriteAddress... addresses) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows share one transaction: if the third of five rows violates a constraint, the first
      // two are rolled back too and nothing is stored.
      __insertionAdapterOfFavoriteAddress.insert(addresses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public FavoriteAddress findByCoordinates(final double originLat, final double originLng,
      final double destinationLat, final double destinationLng) {
    final String _sql = "SELECT * FROM favoriteAddress WHERE originLat=? AND originLng=? AND destinationLat=? AND destinationLng=? limit 1";
    // The pooled query is sized for exactly four arguments and must be released in finally to
    // return it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // Binding follows placeholder order: originLat, originLng, destinationLat, destinationLng.
    _statement.bindDouble(_argIndex, originLat);
    _argIndex = 2;
    _statement.bindDouble(_argIndex, originLng);
    _argIndex = 3;
    _statement.bindDouble(_argIndex, destinationLat);
    _argIndex = 4;
    _statement.bindDouble(_argIndex, destinationLng);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are located by name, so a missing column throws instead of reading the wrong
      // value.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDestinationAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationAddress");
      final int _cursorIndexOfOriginAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "originAddress");
      final int _cursorIndexOfDestinationLat = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationLat");
      final int _cursorIndexOfDestinationLng = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationLng");
      final int _cursorIndexOfOriginLat = CursorUtil.getColumnIndexOrThrow(_cursor, "originLat");
      final int _cursorIndexOfOriginLng = CursorUtil.getColumnIndexOrThrow(_cursor, "originLng");
      final int _cursorIndexOfRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "recurrence");
      final FavoriteAddress _result;
      // Only the first row is read; an empty result gives null, which the interface marks
      // Nullable.
      if (_cursor.moveToFirst()) {
        _result = new FavoriteAddress();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpDestinationAddress;
        // NULL address columns become null fields, the reverse of how insert stores null
        // addresses.
        if (_cursor.isNull(_cursorIndexOfDestinationAddress)) {
          _tmpDestinationAddress = null;
        } else {
          _tmpDestinationAddress = _cursor.getString(_cursorIndexOfDestinationAddress);
        }
        _result.setDestinationAddress(_tmpDestinationAddress);
        final String _tmpOriginAddress;
        if (_cursor.isNull(_cursorIndexOfOriginAddress)) {
          _tmpOriginAddress = null;
        } else {
          _tmpOriginAddress = _cursor.getString(_cursorIndexOfOriginAddress);
        }
        _result.setOriginAddress(_tmpOriginAddress);
        _result.setDestinationLat(_cursor.getDouble(_cursorIndexOfDestinationLat));
        _result.setDestinationLng(_cursor.getDouble(_cursorIndexOfDestinationLng));
        _result.setOriginLat(_cursor.getDouble(_cursorIndexOfOriginLat));
        _result.setOriginLng(_cursor.getDouble(_cursorIndexOfOriginLng));
        _result.setRecurrence(_cursor.getInt(_cursorIndexOfRecurrence));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every exit path, so the cursor is closed and the query released even when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FavoriteAddress> findInBounds(final double x3, final double x1, final double y2,
      final double y4) {
    // Placeholders are filled by parameter order, not by name: x3 is the lower latitude bound, x1
    // the upper, y2 the upper longitude bound and y4 the lower.
    final String _sql = "SELECT * FROM favoriteAddress WHERE originLat>? AND originLat<? AND originLng<? AND originLng>?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindDouble(_argIndex, x3);
    _argIndex = 2;
    _statement.bindDouble(_argIndex, x1);
    _argIndex = 3;
    _statement.bindDouble(_argIndex, y2);
    _argIndex = 4;
    _statement.bindDouble(_argIndex, y4);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDestinationAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationAddress");
      final int _cursorIndexOfOriginAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "originAddress");
      final int _cursorIndexOfDestinationLat = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationLat");
      final int _cursorIndexOfDestinationLng = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationLng");
      final int _cursorIndexOfOriginLat = CursorUtil.getColumnIndexOrThrow(_cursor, "originLat");
      final int _cursorIndexOfOriginLng = CursorUtil.getColumnIndexOrThrow(_cursor, "originLng");
      final int _cursorIndexOfRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "recurrence");
      // The list is presized to the row count; with no matches the result is an empty list, not
      // null.
      final List<FavoriteAddress> _result = new ArrayList<FavoriteAddress>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FavoriteAddress _item;
        _item = new FavoriteAddress();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpDestinationAddress;
        if (_cursor.isNull(_cursorIndexOfDestinationAddress)) {
          _tmpDestinationAddress = null;
        } else {
          _tmpDestinationAddress = _cursor.getString(_cursorIndexOfDestinationAddress);
        }
        _item.setDestinationAddress(_tmpDestinationAddress);
        final String _tmpOriginAddress;
        if (_cursor.isNull(_cursorIndexOfOriginAddress)) {
          _tmpOriginAddress = null;
        } else {
          _tmpOriginAddress = _cursor.getString(_cursorIndexOfOriginAddress);
        }
        _item.setOriginAddress(_tmpOriginAddress);
        _item.setDestinationLat(_cursor.getDouble(_cursorIndexOfDestinationLat));
        _item.setDestinationLng(_cursor.getDouble(_cursorIndexOfDestinationLng));
        _item.setOriginLat(_cursor.getDouble(_cursorIndexOfOriginLat));
        _item.setOriginLng(_cursor.getDouble(_cursorIndexOfOriginLng));
        _item.setRecurrence(_cursor.getInt(_cursorIndexOfRecurrence));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FavoriteAddress> getAllOrderedByRecurrence() {
    // Sorts ascending by recurrence; rows with equal recurrence come back in no guaranteed order.
    final String _sql = "SELECT * FROM favoriteAddress order by recurrence";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDestinationAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationAddress");
      final int _cursorIndexOfOriginAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "originAddress");
      final int _cursorIndexOfDestinationLat = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationLat");
      final int _cursorIndexOfDestinationLng = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationLng");
      final int _cursorIndexOfOriginLat = CursorUtil.getColumnIndexOrThrow(_cursor, "originLat");
      final int _cursorIndexOfOriginLng = CursorUtil.getColumnIndexOrThrow(_cursor, "originLng");
      final int _cursorIndexOfRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "recurrence");
      // As in findInBounds, an empty table yields an empty list.
      final List<FavoriteAddress> _result = new ArrayList<FavoriteAddress>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FavoriteAddress _item;
        _item = new FavoriteAddress();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpDestinationAddress;
        if (_cursor.isNull(_cursorIndexOfDestinationAddress)) {
          _tmpDestinationAddress = null;
        } else {
          _tmpDestinationAddress = _cursor.getString(_cursorIndexOfDestinationAddress);
        }
        _item.setDestinationAddress(_tmpDestinationAddress);
        final String _tmpOriginAddress;
        if (_cursor.isNull(_cursorIndexOfOriginAddress)) {
          _tmpOriginAddress = null;
        } else {
          _tmpOriginAddress = _cursor.getString(_cursorIndexOfOriginAddress);
        }
        _item.setOriginAddress(_tmpOriginAddress);
        _item.setDestinationLat(_cursor.getDouble(_cursorIndexOfDestinationLat));
        _item.setDestinationLng(_cursor.getDouble(_cursorIndexOfDestinationLng));
        _item.setOriginLat(_cursor.getDouble(_cursorIndexOfOriginLat));
        _item.setOriginLng(_cursor.getDouble(_cursorIndexOfOriginLng));
        _item.setRecurrence(_cursor.getInt(_cursorIndexOfRecurrence));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and released after it ends,
    // so a thrown error still hands it back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; the returned count of deleted rows is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void update(final FavoriteAddress address) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds and runs the UPDATE; its row count is dropped, so a caller cannot tell
      // whether any row changed.
      __updateAdapterOfFavoriteAddress.handle(address);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empty because every column here is a string or a primitive that needs no type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
