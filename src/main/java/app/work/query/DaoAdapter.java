package app.work.query;

import app.persistence.Database;

/**
 * Built by CollectionDao and never used: no code gives its SQL.
 */
public final class DaoAdapter {
    public DaoAdapter(Database database, int kind) {
    }
}
