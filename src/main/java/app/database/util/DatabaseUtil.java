package app.database.util;

import android.database.Cursor;

import app.persistence.Database;
import app.persistence.SqlQuery;

public final class DatabaseUtil {
    /**
     * Runs the query with its bound arguments. The cursor reads the rows straight from SQLite,
     * whatever the flag, so no copy is made.
     */
    public static Cursor query(Database database, SqlQuery query, boolean copy) {
        return database.query(query);
    }
}
