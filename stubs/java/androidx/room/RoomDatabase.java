// Stand-in for androidx.room.RoomDatabase (room-runtime): opens the database through
// android.database.sqlite, lets the generated <Name>_Impl subclass create its schema, and runs
// the registered migrations on an upgrade, the longest jump first, as Room does.
package androidx.room;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.CancellationSignal;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public abstract class RoomDatabase {
    private SQLiteOpenHelper helper;

    /** The schema version that the generated subclass creates. */
    protected abstract int getVersion();

    /** Creates every table of a new database (the generated subclass's part). */
    protected abstract void createAllTables(SupportSQLiteDatabase db);

    void init(Context context, String name, List<Migration> migrations) {
        helper = new SQLiteOpenHelper(context, name, null, getVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // No room_master_table or identity hash is written or checked here, so a schema
                // change without a version bump goes unnoticed, whereas Room throws on such a
                // mismatch.
                createAllTables(new SupportSQLiteDatabase(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int from, int to) {
                while (from < to) {
                    Migration step = null;
                    for (Migration m : migrations) {
                        if (m.startVersion == from && m.endVersion <= to && (step == null || m.endVersion > step.endVersion)) step = m;
                    }
                    if (step == null) {
                        throw new IllegalStateException("A migration from " + from + " to " + to + " was required but not found.");
                    }
                    step.migrate(new SupportSQLiteDatabase(db));
                    from = step.endVersion;
                }
            }
        };
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    /** Room's guard against blocking calls inside a coroutine transaction; this stand-in has none. */
    public void assertNotSuspendingTransaction() {
    }

    public void beginTransaction() {
        db().beginTransaction();
    }

    public void setTransactionSuccessful() {
        db().setTransactionSuccessful();
    }

    public void endTransaction() {
        db().endTransaction();
    }

    public SupportSQLiteStatement compileStatement(String sql) {
        return new SupportSQLiteStatement(db().compileStatement(sql));
    }

    public Cursor query(RoomSQLiteQuery query, CancellationSignal signal) {
        return db().rawQueryWithFactory((db, driver, table, q) -> {
            query.bindTo(q);
            return new SQLiteCursor(driver, table, q);
        }, query.sql, null, null, signal);
    }

    public static class Builder<T extends RoomDatabase> {
        private final Context context;
        private final Class<T> klass;
        private final String name;
        private final List<Migration> migrations = new ArrayList<>();

        Builder(Context context, Class<T> klass, String name) {
            this.context = context;
            this.klass = klass;
            this.name = name;
        }

        /** Room refuses main-thread queries unless this is called; this stand-in never refuses them. */
        public Builder<T> allowMainThreadQueries() {
            return this;
        }

        public Builder<T> addMigrations(Migration... migrations) {
            this.migrations.addAll(List.of(migrations));
            return this;
        }

        @SuppressWarnings("unchecked")
        public T build() {
            try {
                // For a nested class this looks up Outer$Inner_Impl, while Room looks up
                // Outer_Inner_Impl.
                T db = (T) Class.forName(klass.getName() + "_Impl", true, klass.getClassLoader()).getDeclaredConstructor().newInstance();
                db.init(context, name, migrations);
                return db;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot find implementation for " + klass.getCanonicalName(), e);
            }
        }
    }
}
