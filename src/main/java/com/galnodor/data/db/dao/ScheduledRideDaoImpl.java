/*
 * Implements ScheduledRideDao over the scheduled_rides table, whose rows hold an id string and a
 * dateInMillis long. Insert, delete and update each run a prebuilt adapter inside their own
 * transaction, which rolls back if the adapter throws. findById and getAll bind arguments to a
 * pooled query and build each ScheduledRideEntity through its two-argument constructor. Both close
 * the cursor and release the query in finally.
 */
package com.galnodor.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galnodor.data.db.models.ScheduledRideEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ScheduledRideDaoImpl implements ScheduledRideDao {
  /**
   * Database handle used by all methods and by the three adapters.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ScheduledRideEntity> __insertionAdapterOfScheduledRideEntity;

  private final EntityDeletionOrUpdateAdapter<ScheduledRideEntity> __deletionAdapterOfScheduledRideEntity;

  private final EntityDeletionOrUpdateAdapter<ScheduledRideEntity> __updateAdapterOfScheduledRideEntity;

  public ScheduledRideDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScheduledRideEntity = new EntityInsertionAdapter<ScheduledRideEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, and the transaction in insert then rolls
        // back.
        return "INSERT OR ABORT INTO `scheduled_rides` (`id`,`dateInMillis`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScheduledRideEntity value) {
        // A null id is bound as SQL NULL; whether the row is accepted then depends on the table's
        // constraints.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getDateInMillis());
      }
    };
    this.__deletionAdapterOfScheduledRideEntity = new EntityDeletionOrUpdateAdapter<ScheduledRideEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone, so the dateInMillis of the passed entity plays no part.
        return "DELETE FROM `scheduled_rides` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScheduledRideEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfScheduledRideEntity = new EntityDeletionOrUpdateAdapter<ScheduledRideEntity>(__db) {
      @Override
      public String createQuery() {
        // The same id fills the SET list and the WHERE clause, so the key stays as it is and only
        // dateInMillis changes in effect.
        return "UPDATE OR ABORT `scheduled_rides` SET `id` = ?,`dateInMillis` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScheduledRideEntity value) {
        // The id is bound with no null check, unlike in insert and delete, so update needs an
        // entity whose id is non-null.
        stmt.bindString(1, value.getId());
        stmt.bindLong(2, value.getDateInMillis());
        stmt.bindString(3, value.getId());
      }
    };
  }

  @Override
  public void insert(final ScheduledRideEntity service) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfScheduledRideEntity.insert(service);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ScheduledRideEntity service) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by id; an entity with no matching row deletes nothing and raises no error.
      __deletionAdapterOfScheduledRideEntity.handle(service);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ScheduledRideEntity service) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfScheduledRideEntity.handle(service);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ScheduledRideEntity findById(final String rideId) {
    final String _sql = "SELECT * FROM scheduled_rides WHERE id=? ";
    // Sized for a single argument, the ride id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null rideId binds NULL, and id=NULL is never true in SQL, so the lookup then returns null.
    if (rideId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, rideId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDateInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateInMillis");
      final ScheduledRideEntity _result;
      // The query has no LIMIT, so it could match several rows; only the first is read.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final long _tmpDateInMillis;
        // Read as a long, matching the bindLong used on insert.
        _tmpDateInMillis = _cursor.getLong(_cursorIndexOfDateInMillis);
        _result = new ScheduledRideEntity(_tmpId,_tmpDateInMillis);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ScheduledRideEntity> getAll() {
    final String _sql = "SELECT * FROM scheduled_rides";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDateInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateInMillis");
      // Presized to the row count, so an empty table yields an empty list; with no ORDER BY, rows
      // arrive in whatever order SQLite returns them.
      final List<ScheduledRideEntity> _result = new ArrayList<ScheduledRideEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScheduledRideEntity _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final long _tmpDateInMillis;
        _tmpDateInMillis = _cursor.getLong(_cursorIndexOfDateInMillis);
        _item = new ScheduledRideEntity(_tmpId,_tmpDateInMillis);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because the entity holds only a string and a long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
