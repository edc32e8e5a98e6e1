// Stand-in for androidx.sqlite.db.SupportSQLiteStatement (sqlite): a compiled statement over
// android.database.sqlite.
package androidx.sqlite.db;

import android.database.sqlite.SQLiteStatement;

/**
 * This is a class over SQLiteStatement here, whereas the library's SupportSQLiteStatement is an
 * interface.
 */
public class SupportSQLiteStatement {
    private final SQLiteStatement stmt;

    public SupportSQLiteStatement(SQLiteStatement stmt) {
        this.stmt = stmt;
    }

    public void bindNull(int index) {
        stmt.bindNull(index);
    }

    public void bindLong(int index, long value) {
        stmt.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        stmt.bindDouble(index, value);
    }

    public void bindString(int index, String value) {
        stmt.bindString(index, value);
    }

    public long executeInsert() {
        return stmt.executeInsert();
    }

    public int executeUpdateDelete() {
        return stmt.executeUpdateDelete();
    }

    public void close() {
        stmt.close();
    }
}
