package app.worker.coroutines;

import app.persistence.Database;
import app.sqlite.SqlStatement;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One compiled statement for one SQL, compiled on first use and reused while it is free. A caller
 * that finds it taken gets a statement of its own.
 */
public abstract class SharedStatement {
    private final Database database;
    private final AtomicBoolean taken = new AtomicBoolean(false);
    private SqlStatement shared;

    public SharedStatement(Database database) {
        this.database = database;
    }

    public abstract String createQuery();

    public SqlStatement acquire() {
        if (!taken.compareAndSet(false, true)) {
            return database.compileStatement(createQuery());
        }
        if (shared == null) {
            shared = database.compileStatement(createQuery());
        }
        return shared;
    }

    public void release(SqlStatement statement) {
        if (statement == shared) {
            taken.set(false);
        }
    }
}
