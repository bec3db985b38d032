package framework;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import app.persistence.SqlQuery;
import app.sqlite.SqlStatement;

/**
 * Wraps an open SQLiteDatabase for the app's queries and statements.
 */
public final class FrameworkHelper {
    public final SQLiteDatabase database;

    public FrameworkHelper(SQLiteDatabase database) {
        this.database = database;
    }

    /** Runs the query with its arguments bound as parameters, NULL included. */
    public Cursor query(SqlQuery query) {
        return database.rawQueryWithFactory((db, driver, editTable, program) -> {
            query.bindTo(program);
            return new SQLiteCursor(driver, editTable, program);
        }, query.sql, null, null);
    }

    public SqlStatement compileStatement(String sql) {
        return new SqlStatement(database.compileStatement(sql));
    }
}
