package app.persistence;

import android.database.sqlite.SQLiteProgram;

import java.util.ArrayDeque;

/**
 * A query with its bound string arguments. Released queries go back to a pool and are handed out
 * again by acquire.
 */
public final class SqlQuery {
    private static final ArrayDeque<SqlQuery> pool = new ArrayDeque<>();

    public String sql;
    private String[] args;

    public static SqlQuery acquire(String sql, int argCount) {
        SqlQuery query;
        synchronized (pool) {
            query = pool.poll();
        }
        if (query == null) {
            query = new SqlQuery();
        }
        query.sql = sql;
        query.args = new String[argCount];
        return query;
    }

    /** Binds the value at a position counted from 1; null binds SQL NULL. */
    public void bindString(String value, int index) {
        args[index - 1] = value;
    }

    public void bindTo(SQLiteProgram program) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                program.bindNull(i + 1);
            } else {
                program.bindString(i + 1, args[i]);
            }
        }
    }

    public void release() {
        synchronized (pool) {
            pool.push(this);
        }
    }
}
