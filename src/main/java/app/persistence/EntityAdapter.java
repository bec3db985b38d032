package app.persistence;

import app.sqlite.SqlStatement;
import app.worker.coroutines.SharedStatement;

/**
 * Writes one entity with the shared statement of its SQL.
 */
public abstract class EntityAdapter extends SharedStatement {
    public EntityAdapter(Database database) {
        super(database);
    }

    public abstract void bind(SqlStatement statement, Object value);

    /** Row id of the inserted row, -1 when the insert was ignored. */
    public final long insertAndReturnId(Object value) {
        SqlStatement statement = acquire();
        try {
            bind(statement, value);
            return statement.executeInsert();
        } finally {
            release(statement);
        }
    }

    /** Number of rows the update or delete changed. */
    public final int handle(Object value) {
        SqlStatement statement = acquire();
        try {
            bind(statement, value);
            return statement.executeUpdateDelete();
        } finally {
            release(statement);
        }
    }
}
