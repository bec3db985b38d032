package app.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import app.database.generated.DbUtils;
import app.sqlite.SqlStatement;

import framework.FrameworkHelper;
import framework.HelperHolder;

/**
 * Base of the app's database: transactions, queries and statements on the SQLite database its
 * open helper opens, reached through the cached helper of that database.
 */
public abstract class Database {
    private final SQLiteOpenHelper openHelper;
    private final HelperHolder helperHolder = new HelperHolder();

    protected Database(SQLiteOpenHelper openHelper) {
        this.openHelper = openHelper;
    }

    private FrameworkHelper helper() {
        return DbUtils.getOrCreateHelper(helperHolder, openHelper.getWritableDatabase());
    }

    public void assertNotMainThread() {
        if (Looper.getMainLooper().isCurrentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread");
        }
    }

    /** Database access is allowed only off the main thread. */
    public void checkAccess() {
        assertNotMainThread();
    }

    public void beginTransaction() {
        helper().database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        helper().database.setTransactionSuccessful();
    }

    public void endTransaction() {
        helper().database.endTransaction();
    }

    public Cursor query(SqlQuery query) {
        return helper().query(query);
    }

    public SqlStatement compileStatement(String sql) {
        return helper().compileStatement(sql);
    }
}
