package app.sqlite;

import android.database.sqlite.SQLiteStatement;

/**
 * A compiled SQL statement. Positions count from 1.
 */
public final class SqlStatement {
    private final SQLiteStatement statement;

    public SqlStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    /** A null value binds SQL NULL. */
    public void bindString(String value, int index) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void execute() {
        statement.execute();
    }

    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    /** Row id of the inserted row, -1 when none was inserted. */
    public long executeInsert() {
        return statement.executeInsert();
    }
}
