// Stand-in for androidx.room.SharedSQLiteStatement (room-runtime): a statement compiled from the
// subclass's query each time it is acquired and closed on release.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class SharedSQLiteStatement {
    private final RoomDatabase database;

    public SharedSQLiteStatement(RoomDatabase database) {
        this.database = database;
    }

    protected abstract String createQuery();

    public SupportSQLiteStatement acquire() {
        return database.compileStatement(createQuery());
    }

    public void release(SupportSQLiteStatement statement) {
        // Room keeps it for reuse instead.
        statement.close();
    }
}
