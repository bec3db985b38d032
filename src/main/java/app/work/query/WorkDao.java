package app.work.query;

import app.persistence.Database;

/**
 * Holds the database the work queries run on.
 */
public final class WorkDao {
    public final Database database;

    public WorkDao(Database database) {
        this.database = database;
    }
}
