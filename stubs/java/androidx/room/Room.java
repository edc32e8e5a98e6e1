// Stand-in for androidx.room.Room (room-runtime): the entry point that builds a database.
package androidx.room;

import android.content.Context;

public class Room {
    /**
     * Room rejects a blank name; this stub does not.
     */
    public static <T extends RoomDatabase> RoomDatabase.Builder<T> databaseBuilder(Context context, Class<T> klass, String name) {
        return new RoomDatabase.Builder<>(context, klass, name);
    }
}
