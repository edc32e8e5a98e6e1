// Stand-in for androidx.room.util.DBUtil (room-runtime): runs a DAO query.
package androidx.room.util;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public class DBUtil {
    public static Cursor query(RoomDatabase db, RoomSQLiteQuery query, boolean maybeCopy, CancellationSignal signal) {
        // maybeCopy is ignored; Room may copy the cursor into memory.
        return db.query(query, signal);
    }
}
