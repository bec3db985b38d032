package app.work.query;

import app.persistence.Database;

/**
 * Built by CollectionDao (kinds 20 to 29) and never run: no code gives their SQL.
 */
public final class DaoStatement {
    public DaoStatement(Database database, int kind) {
    }
}
