/*
 * Keeps a local SQLite table of service records in step with ServiceEntity objects through Room.
 * Writes go through one insertion adapter that binds all 28 columns in a fixed order, and reads
 * run SELECT queries and rebuild each row column by column in that same order. Two columns hold
 * objects that the shared __converters instance turns into text on write and back into objects on
 * read. Every operation first checks that the thread is not in a suspending transaction. insertAll
 * and clear each run inside a transaction that is rolled back if the work throws.
 */
package com.galnodor.data.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galnodor.data.db.Converters;
import com.galnodor.data.db.models.ServiceEntity;
import com.galnodor.models.InDriveConfig;
import com.galnodor.models.ServiceFlags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room data access implementation for the services table. All four public operations share the
 * database handle, the insert adapter, the clear statement and the converter instance. The column
 * order written by the adapter must match the order in which the read methods pass values to the
 * ServiceEntity constructor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ServiceDaoImpl implements ServiceDao {
  // Database handle used for every query, transaction and thread check. Both helper statements
  // built in the constructor are tied to it.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insertAll call. It holds the INSERT text and
  // the mapping from entity getters to statement positions 1 to 28.
  private final EntityInsertionAdapter<ServiceEntity> __insertionAdapterOfServiceEntity;

  // One converter instance serves both directions. serializeRouteStops and serializePaymentMethod
  // on write must stay paired with deserializeRouteStops and deserializePaymentMethod on read, or
  // the stored text will not round-trip.
  private final Converters __converters = new Converters();

  // Shared DELETE statement for clear(). Room hands out one compiled statement at a time through
  // acquire and release, so each acquire must be matched by a release.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  // Stores the database and creates both reusable statements up front. The anonymous adapter and
  // statement objects only describe SQL and bindings; nothing is executed here.
  public ServiceDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfServiceEntity = new EntityInsertionAdapter<ServiceEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Lists 28 columns and 28 placeholders, and a column's position in this list is the index
        // its value is bound to below. To add a column, change the list, the placeholder count,
        // the bind indices and the read code together. OR ABORT makes a row that breaks a table
        // constraint throw and undo the current statement.
        return "INSERT OR ABORT INTO `services` (`id`,`name`,`description`,`maximumHeight`,`maximumWeight`,`maximumWidth`,`maximumValue`,`showMessage`,`type`,`vehicle`,`price`,`discount`,`paymentFee`,`farePerStop`,`finalPrice`,`returnToOriginTax`,`appFee`,`stops`,`flags`,`dynamicPrice`,`isDefault`,`iconUrl`,`isManualPrice`,`iconBase64`,`mapIcon`,`inDriveConfig`,`inDrivePrice`,`isInDriver`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ServiceEntity entity) {
        // Nullable text fields use bindNull when the getter returns null, so the column stores SQL
        // NULL rather than a string. The read methods check isNull and turn that back into a Java
        // null.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDescription());
        }
        // Primitive doubles have no null case and are bound directly, at positions 4 to 7 here and
        // 11 to 17 further down.
        statement.bindDouble(4, entity.getMaximumHeight());
        statement.bindDouble(5, entity.getMaximumWeight());
        statement.bindDouble(6, entity.getMaximumWidth());
        statement.bindDouble(7, entity.getMaximumValue());
        // SQLite has no boolean type, so a flag is stored as an integer, for example true becomes
        // 1 and false becomes 0. The read side treats any non-zero value as true.
        final int _tmp = entity.getShowMessage() ? 1 : 0;
        statement.bindLong(8, _tmp);
        if (entity.getType() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getType());
        }
        if (entity.getVehicle() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getVehicle());
        }
        statement.bindDouble(11, entity.getPrice());
        statement.bindDouble(12, entity.getDiscount());
        statement.bindDouble(13, entity.getPaymentFee());
        statement.bindDouble(14, entity.getFarePerStop());
        statement.bindDouble(15, entity.getFinalPrice());
        statement.bindDouble(16, entity.getReturnToOriginTax());
        statement.bindDouble(17, entity.getAppFee());
        // The int stop count is widened to long for bindLong. The read side narrows it back with
        // getInt.
        statement.bindLong(18, entity.getStops());
        // The flags object is turned into text by the converter before binding. A null text result
        // is stored as NULL, and the read side passes that null straight back into
        // deserializeRouteStops.
        final String _tmp_1 = __converters.serializeRouteStops(entity.getFlags());
        if (_tmp_1 == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, _tmp_1);
        }
        if (entity.getDynamicPrice() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getDynamicPrice());
        }
        // isDefault and isManualPrice, at positions 21 and 23, use the same 1/0 encoding as
        // showMessage.
        final int _tmp_2 = entity.isDefault() ? 1 : 0;
        statement.bindLong(21, _tmp_2);
        if (entity.getIconUrl() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getIconUrl());
        }
        final int _tmp_3 = entity.isManualPrice() ? 1 : 0;
        statement.bindLong(23, _tmp_3);
        if (entity.getIconBase64() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getIconBase64());
        }
        if (entity.getMapIcon() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getMapIcon());
        }
        // The inDriveConfig object is stored as text in column 26 through serializePaymentMethod.
        // The read methods rebuild it with deserializePaymentMethod.
        final String _tmp_4 = __converters.serializePaymentMethod(entity.getInDriveConfig());
        if (_tmp_4 == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, _tmp_4);
        }
        // The last two bindings fill positions 27 and 28, matching the last two placeholders. A
        // bind index past 28 would not match any placeholder in the INSERT.
        statement.bindDouble(27, entity.getInDrivePrice());
        final int _tmp_5 = entity.isInDriver() ? 1 : 0;
        statement.bindLong(28, _tmp_5);
      }
    };
    // Unconditional delete of every row in services, with no parameters to bind.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM services";
        return _query;
      }
    };
  }

  // Inserts the whole list as one unit. If any row throws, for example on a constraint conflict
  // under OR ABORT, setTransactionSuccessful is skipped and endTransaction rolls back the rows
  // already written in this call. An empty list commits an empty transaction.
  @Override
  public void insertAll(final List<ServiceEntity> services) {
    // Room check that throws if this blocking call is made on a thread that is inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfServiceEntity.insert(services);
      // Reached only after every row in the list has been inserted. Without this call,
      // endTransaction would roll back the batch even on success.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure, so the transaction is always closed. It commits or rolls
      // back depending on whether setTransactionSuccessful ran.
      __db.endTransaction();
    }
  }

  // Removes all service rows in one transaction. Calling it on an empty table deletes nothing and
  // still succeeds.
  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released in finally, so the shared statement goes
    // back to the pool even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // The affected-row count returned here is discarded. Callers cannot tell how many rows were
      // removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the shared statement is free for the next clear() call.
      __preparedStmtOfClear.release(_stmt);
    }
  }

  // Reads every row of services into new ServiceEntity objects. With no ORDER BY, the list follows
  // whatever order SQLite returns.
  @Override
  public List<ServiceEntity> getAll() {
    final String _sql = "SELECT * FROM services";
    // Takes a query object from Room's pool with zero bind arguments. It must be released in
    // finally after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query directly on the database. The null argument means no cancellation signal is
    // used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop, so the code does not depend
      // on the column order that SELECT * returns. Each lookup throws if the column is missing
      // from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfMaximumHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumHeight");
      final int _cursorIndexOfMaximumWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumWeight");
      final int _cursorIndexOfMaximumWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumWidth");
      final int _cursorIndexOfMaximumValue = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumValue");
      final int _cursorIndexOfShowMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "showMessage");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfPaymentFee = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentFee");
      final int _cursorIndexOfFarePerStop = CursorUtil.getColumnIndexOrThrow(_cursor, "farePerStop");
      final int _cursorIndexOfFinalPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "finalPrice");
      final int _cursorIndexOfReturnToOriginTax = CursorUtil.getColumnIndexOrThrow(_cursor, "returnToOriginTax");
      final int _cursorIndexOfAppFee = CursorUtil.getColumnIndexOrThrow(_cursor, "appFee");
      final int _cursorIndexOfStops = CursorUtil.getColumnIndexOrThrow(_cursor, "stops");
      final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "flags");
      final int _cursorIndexOfDynamicPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "dynamicPrice");
      final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "isDefault");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfIsManualPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "isManualPrice");
      final int _cursorIndexOfIconBase64 = CursorUtil.getColumnIndexOrThrow(_cursor, "iconBase64");
      final int _cursorIndexOfMapIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "mapIcon");
      final int _cursorIndexOfInDriveConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "inDriveConfig");
      final int _cursorIndexOfInDrivePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "inDrivePrice");
      final int _cursorIndexOfIsInDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "isInDriver");
      // The list is presized to the cursor's row count. An empty table gives an empty list, never
      // null.
      final List<ServiceEntity> _result = new ArrayList<ServiceEntity>(_cursor.getCount());
      // Each pass reads one row. moveToNext returns false after the last row, or at once if there
      // are no rows.
      while (_cursor.moveToNext()) {
        final ServiceEntity _item;
        final String _tmpId;
        // Text columns are checked with isNull first so that SQL NULL becomes a Java null instead
        // of being read as a string.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        // Numeric columns are read without a null check because the entity fields are primitives.
        final double _tmpMaximumHeight;
        _tmpMaximumHeight = _cursor.getDouble(_cursorIndexOfMaximumHeight);
        final double _tmpMaximumWeight;
        _tmpMaximumWeight = _cursor.getDouble(_cursorIndexOfMaximumWeight);
        final double _tmpMaximumWidth;
        _tmpMaximumWidth = _cursor.getDouble(_cursorIndexOfMaximumWidth);
        final double _tmpMaximumValue;
        _tmpMaximumValue = _cursor.getDouble(_cursorIndexOfMaximumValue);
        final boolean _tmpShowMessage;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShowMessage);
        // Any non-zero integer counts as true, for example a stored 2 reads as true and 0 reads as
        // false.
        _tmpShowMessage = _tmp != 0;
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpVehicle;
        if (_cursor.isNull(_cursorIndexOfVehicle)) {
          _tmpVehicle = null;
        } else {
          _tmpVehicle = _cursor.getString(_cursorIndexOfVehicle);
        }
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        final double _tmpDiscount;
        _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
        final double _tmpPaymentFee;
        _tmpPaymentFee = _cursor.getDouble(_cursorIndexOfPaymentFee);
        final double _tmpFarePerStop;
        _tmpFarePerStop = _cursor.getDouble(_cursorIndexOfFarePerStop);
        final double _tmpFinalPrice;
        _tmpFinalPrice = _cursor.getDouble(_cursorIndexOfFinalPrice);
        final double _tmpReturnToOriginTax;
        _tmpReturnToOriginTax = _cursor.getDouble(_cursorIndexOfReturnToOriginTax);
        final double _tmpAppFee;
        _tmpAppFee = _cursor.getDouble(_cursorIndexOfAppFee);
        final int _tmpStops;
        _tmpStops = _cursor.getInt(_cursorIndexOfStops);
        final ServiceFlags _tmpFlags;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfFlags)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfFlags);
        }
        // The converter receives null when the flags column is NULL. Whatever it returns for null
        // becomes the entity's flags value.
        _tmpFlags = __converters.deserializeRouteStops(_tmp_1);
        final String _tmpDynamicPrice;
        if (_cursor.isNull(_cursorIndexOfDynamicPrice)) {
          _tmpDynamicPrice = null;
        } else {
          _tmpDynamicPrice = _cursor.getString(_cursorIndexOfDynamicPrice);
        }
        final boolean _tmpIsDefault;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDefault);
        _tmpIsDefault = _tmp_2 != 0;
        final String _tmpIconUrl;
        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
          _tmpIconUrl = null;
        } else {
          _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        }
        final boolean _tmpIsManualPrice;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsManualPrice);
        _tmpIsManualPrice = _tmp_3 != 0;
        final String _tmpIconBase64;
        if (_cursor.isNull(_cursorIndexOfIconBase64)) {
          _tmpIconBase64 = null;
        } else {
          _tmpIconBase64 = _cursor.getString(_cursorIndexOfIconBase64);
        }
        final String _tmpMapIcon;
        if (_cursor.isNull(_cursorIndexOfMapIcon)) {
          _tmpMapIcon = null;
        } else {
          _tmpMapIcon = _cursor.getString(_cursorIndexOfMapIcon);
        }
        final InDriveConfig _tmpInDriveConfig;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfInDriveConfig)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfInDriveConfig);
        }
        // inDriveConfig is rebuilt from its text column, with null passed through when the column
        // is NULL.
        _tmpInDriveConfig = __converters.deserializePaymentMethod(_tmp_4);
        final double _tmpInDrivePrice;
        _tmpInDrivePrice = _cursor.getDouble(_cursorIndexOfInDrivePrice);
        final boolean _tmpIsInDriver;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsInDriver);
        _tmpIsInDriver = _tmp_5 != 0;
        // Constructor arguments follow the same order as the INSERT column list. Reordering either
        // side without the other would place values into the wrong fields.
        _item = new ServiceEntity(_tmpId,_tmpName,_tmpDescription,_tmpMaximumHeight,_tmpMaximumWeight,_tmpMaximumWidth,_tmpMaximumValue,_tmpShowMessage,_tmpType,_tmpVehicle,_tmpPrice,_tmpDiscount,_tmpPaymentFee,_tmpFarePerStop,_tmpFinalPrice,_tmpReturnToOriginTax,_tmpAppFee,_tmpStops,_tmpFlags,_tmpDynamicPrice,_tmpIsDefault,_tmpIconUrl,_tmpIsManualPrice,_tmpIconBase64,_tmpMapIcon,_tmpInDriveConfig,_tmpInDrivePrice,_tmpIsInDriver);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both happen even if reading
      // a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one service by id. Returns the first matching row, or null when none matches.
  @Override
  public ServiceEntity findById(final String id) {
    final String _sql = "SELECT * FROM services WHERE id=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL. Because id=NULL is never true in SQL, a null argument always
    // yields a null result rather than rows with a NULL id.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // The single placeholder is already bound above, before the query runs.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfMaximumHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumHeight");
      final int _cursorIndexOfMaximumWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumWeight");
      final int _cursorIndexOfMaximumWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumWidth");
      final int _cursorIndexOfMaximumValue = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumValue");
      final int _cursorIndexOfShowMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "showMessage");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfPaymentFee = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentFee");
      final int _cursorIndexOfFarePerStop = CursorUtil.getColumnIndexOrThrow(_cursor, "farePerStop");
      final int _cursorIndexOfFinalPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "finalPrice");
      final int _cursorIndexOfReturnToOriginTax = CursorUtil.getColumnIndexOrThrow(_cursor, "returnToOriginTax");
      final int _cursorIndexOfAppFee = CursorUtil.getColumnIndexOrThrow(_cursor, "appFee");
      final int _cursorIndexOfStops = CursorUtil.getColumnIndexOrThrow(_cursor, "stops");
      final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "flags");
      final int _cursorIndexOfDynamicPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "dynamicPrice");
      final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "isDefault");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfIsManualPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "isManualPrice");
      final int _cursorIndexOfIconBase64 = CursorUtil.getColumnIndexOrThrow(_cursor, "iconBase64");
      final int _cursorIndexOfMapIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "mapIcon");
      final int _cursorIndexOfInDriveConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "inDriveConfig");
      final int _cursorIndexOfInDrivePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "inDrivePrice");
      final int _cursorIndexOfIsInDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "isInDriver");
      final ServiceEntity _result;
      // LIMIT 1 caps the result at one row. If moveToFirst finds no row, the method returns null
      // instead of throwing.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final double _tmpMaximumHeight;
        _tmpMaximumHeight = _cursor.getDouble(_cursorIndexOfMaximumHeight);
        final double _tmpMaximumWeight;
        _tmpMaximumWeight = _cursor.getDouble(_cursorIndexOfMaximumWeight);
        final double _tmpMaximumWidth;
        _tmpMaximumWidth = _cursor.getDouble(_cursorIndexOfMaximumWidth);
        final double _tmpMaximumValue;
        _tmpMaximumValue = _cursor.getDouble(_cursorIndexOfMaximumValue);
        final boolean _tmpShowMessage;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShowMessage);
        _tmpShowMessage = _tmp != 0;
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpVehicle;
        if (_cursor.isNull(_cursorIndexOfVehicle)) {
          _tmpVehicle = null;
        } else {
          _tmpVehicle = _cursor.getString(_cursorIndexOfVehicle);
        }
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        final double _tmpDiscount;
        _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
        final double _tmpPaymentFee;
        _tmpPaymentFee = _cursor.getDouble(_cursorIndexOfPaymentFee);
        final double _tmpFarePerStop;
        _tmpFarePerStop = _cursor.getDouble(_cursorIndexOfFarePerStop);
        final double _tmpFinalPrice;
        _tmpFinalPrice = _cursor.getDouble(_cursorIndexOfFinalPrice);
        final double _tmpReturnToOriginTax;
        _tmpReturnToOriginTax = _cursor.getDouble(_cursorIndexOfReturnToOriginTax);
        final double _tmpAppFee;
        _tmpAppFee = _cursor.getDouble(_cursorIndexOfAppFee);
        final int _tmpStops;
        _tmpStops = _cursor.getInt(_cursorIndexOfStops);
        final ServiceFlags _tmpFlags;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfFlags)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfFlags);
        }
        _tmpFlags = __converters.deserializeRouteStops(_tmp_1);
        final String _tmpDynamicPrice;
        if (_cursor.isNull(_cursorIndexOfDynamicPrice)) {
          _tmpDynamicPrice = null;
        } else {
          _tmpDynamicPrice = _cursor.getString(_cursorIndexOfDynamicPrice);
        }
        final boolean _tmpIsDefault;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDefault);
        _tmpIsDefault = _tmp_2 != 0;
        final String _tmpIconUrl;
        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
          _tmpIconUrl = null;
        } else {
          _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        }
        final boolean _tmpIsManualPrice;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsManualPrice);
        _tmpIsManualPrice = _tmp_3 != 0;
        final String _tmpIconBase64;
        if (_cursor.isNull(_cursorIndexOfIconBase64)) {
          _tmpIconBase64 = null;
        } else {
          _tmpIconBase64 = _cursor.getString(_cursorIndexOfIconBase64);
        }
        final String _tmpMapIcon;
        if (_cursor.isNull(_cursorIndexOfMapIcon)) {
          _tmpMapIcon = null;
        } else {
          _tmpMapIcon = _cursor.getString(_cursorIndexOfMapIcon);
        }
        final InDriveConfig _tmpInDriveConfig;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfInDriveConfig)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfInDriveConfig);
        }
        _tmpInDriveConfig = __converters.deserializePaymentMethod(_tmp_4);
        final double _tmpInDrivePrice;
        _tmpInDrivePrice = _cursor.getDouble(_cursorIndexOfInDrivePrice);
        final boolean _tmpIsInDriver;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsInDriver);
        _tmpIsInDriver = _tmp_5 != 0;
        // The row is mapped exactly as in getAll, with the same constructor argument order.
        _result = new ServiceEntity(_tmpId,_tmpName,_tmpDescription,_tmpMaximumHeight,_tmpMaximumWeight,_tmpMaximumWidth,_tmpMaximumValue,_tmpShowMessage,_tmpType,_tmpVehicle,_tmpPrice,_tmpDiscount,_tmpPaymentFee,_tmpFarePerStop,_tmpFinalPrice,_tmpReturnToOriginTax,_tmpAppFee,_tmpStops,_tmpFlags,_tmpDynamicPrice,_tmpIsDefault,_tmpIconUrl,_tmpIsManualPrice,_tmpIconBase64,_tmpMapIcon,_tmpInDriveConfig,_tmpInDrivePrice,_tmpIsInDriver);
      } else {
        // This branch is taken when no row matches, for example an unknown id or a null id.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The query object goes back to Room's pool only after the cursor is closed.
      _statement.release();
    }
  }

  // Returns every service whose type column equals the argument. With no ORDER BY, the result
  // order is not defined.
  @Override
  public List<ServiceEntity> findByType(final String type) {
    final String _sql = "SELECT * FROM services WHERE type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type is bound as NULL, and type=NULL matches nothing, so the method returns an empty
    // list rather than rows whose type is NULL.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfMaximumHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumHeight");
      final int _cursorIndexOfMaximumWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumWeight");
      final int _cursorIndexOfMaximumWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumWidth");
      final int _cursorIndexOfMaximumValue = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumValue");
      final int _cursorIndexOfShowMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "showMessage");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfPaymentFee = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentFee");
      final int _cursorIndexOfFarePerStop = CursorUtil.getColumnIndexOrThrow(_cursor, "farePerStop");
      final int _cursorIndexOfFinalPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "finalPrice");
      final int _cursorIndexOfReturnToOriginTax = CursorUtil.getColumnIndexOrThrow(_cursor, "returnToOriginTax");
      final int _cursorIndexOfAppFee = CursorUtil.getColumnIndexOrThrow(_cursor, "appFee");
      final int _cursorIndexOfStops = CursorUtil.getColumnIndexOrThrow(_cursor, "stops");
      final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "flags");
      final int _cursorIndexOfDynamicPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "dynamicPrice");
      final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "isDefault");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfIsManualPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "isManualPrice");
      final int _cursorIndexOfIconBase64 = CursorUtil.getColumnIndexOrThrow(_cursor, "iconBase64");
      final int _cursorIndexOfMapIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "mapIcon");
      final int _cursorIndexOfInDriveConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "inDriveConfig");
      final int _cursorIndexOfInDrivePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "inDrivePrice");
      final int _cursorIndexOfIsInDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "isInDriver");
      // The list is presized from the row count. No match gives an empty list, not null.
      final List<ServiceEntity> _result = new ArrayList<ServiceEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ServiceEntity _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final double _tmpMaximumHeight;
        _tmpMaximumHeight = _cursor.getDouble(_cursorIndexOfMaximumHeight);
        final double _tmpMaximumWeight;
        _tmpMaximumWeight = _cursor.getDouble(_cursorIndexOfMaximumWeight);
        final double _tmpMaximumWidth;
        _tmpMaximumWidth = _cursor.getDouble(_cursorIndexOfMaximumWidth);
        final double _tmpMaximumValue;
        _tmpMaximumValue = _cursor.getDouble(_cursorIndexOfMaximumValue);
        final boolean _tmpShowMessage;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShowMessage);
        _tmpShowMessage = _tmp != 0;
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpVehicle;
        if (_cursor.isNull(_cursorIndexOfVehicle)) {
          _tmpVehicle = null;
        } else {
          _tmpVehicle = _cursor.getString(_cursorIndexOfVehicle);
        }
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        final double _tmpDiscount;
        _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
        final double _tmpPaymentFee;
        _tmpPaymentFee = _cursor.getDouble(_cursorIndexOfPaymentFee);
        final double _tmpFarePerStop;
        _tmpFarePerStop = _cursor.getDouble(_cursorIndexOfFarePerStop);
        final double _tmpFinalPrice;
        _tmpFinalPrice = _cursor.getDouble(_cursorIndexOfFinalPrice);
        final double _tmpReturnToOriginTax;
        _tmpReturnToOriginTax = _cursor.getDouble(_cursorIndexOfReturnToOriginTax);
        final double _tmpAppFee;
        _tmpAppFee = _cursor.getDouble(_cursorIndexOfAppFee);
        final int _tmpStops;
        _tmpStops = _cursor.getInt(_cursorIndexOfStops);
        final ServiceFlags _tmpFlags;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfFlags)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfFlags);
        }
        // Same conversion as in getAll. The flags text is passed to deserializeRouteStops, with
        // null when the column is NULL.
        _tmpFlags = __converters.deserializeRouteStops(_tmp_1);
        final String _tmpDynamicPrice;
        if (_cursor.isNull(_cursorIndexOfDynamicPrice)) {
          _tmpDynamicPrice = null;
        } else {
          _tmpDynamicPrice = _cursor.getString(_cursorIndexOfDynamicPrice);
        }
        final boolean _tmpIsDefault;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDefault);
        _tmpIsDefault = _tmp_2 != 0;
        final String _tmpIconUrl;
        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
          _tmpIconUrl = null;
        } else {
          _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        }
        final boolean _tmpIsManualPrice;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsManualPrice);
        _tmpIsManualPrice = _tmp_3 != 0;
        final String _tmpIconBase64;
        if (_cursor.isNull(_cursorIndexOfIconBase64)) {
          _tmpIconBase64 = null;
        } else {
          _tmpIconBase64 = _cursor.getString(_cursorIndexOfIconBase64);
        }
        final String _tmpMapIcon;
        if (_cursor.isNull(_cursorIndexOfMapIcon)) {
          _tmpMapIcon = null;
        } else {
          _tmpMapIcon = _cursor.getString(_cursorIndexOfMapIcon);
        }
        final InDriveConfig _tmpInDriveConfig;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfInDriveConfig)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfInDriveConfig);
        }
        // inDriveConfig is rebuilt through deserializePaymentMethod, just as getAll and findById
        // do.
        _tmpInDriveConfig = __converters.deserializePaymentMethod(_tmp_4);
        final double _tmpInDrivePrice;
        _tmpInDrivePrice = _cursor.getDouble(_cursorIndexOfInDrivePrice);
        final boolean _tmpIsInDriver;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsInDriver);
        _tmpIsInDriver = _tmp_5 != 0;
        // The argument order must match the column order used when the row was inserted.
        _item = new ServiceEntity(_tmpId,_tmpName,_tmpDescription,_tmpMaximumHeight,_tmpMaximumWeight,_tmpMaximumWidth,_tmpMaximumValue,_tmpShowMessage,_tmpType,_tmpVehicle,_tmpPrice,_tmpDiscount,_tmpPaymentFee,_tmpFarePerStop,_tmpFinalPrice,_tmpReturnToOriginTax,_tmpAppFee,_tmpStops,_tmpFlags,_tmpDynamicPrice,_tmpIsDefault,_tmpIconUrl,_tmpIsManualPrice,_tmpIconBase64,_tmpMapIcon,_tmpInDriveConfig,_tmpInDrivePrice,_tmpIsInDriver);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed first, then the pooled query is released, even when mapping a row
      // throws.
      _statement.release();
    }
  }

  // Returns an empty list, so this DAO declares no converter classes that must be supplied from
  // outside. Its only converter is the Converters instance it creates in the __converters field.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
