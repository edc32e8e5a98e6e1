// Stand-in for androidx.room.util.CursorUtil (room-runtime).
package androidx.room.util;

import android.database.Cursor;

public class CursorUtil {
    public static int getColumnIndexOrThrow(Cursor c, String name) {
        // Unlike Room, this never retries with the name in backticks.
        return c.getColumnIndexOrThrow(name);
    }
}
