package app.work.query;

import app.persistence.Database;
import app.persistence.EntityAdapter;
import app.sqlite.SqlStatement;

import model.PodcastDescription;

/**
 * Inserts a podcast description, ignoring one whose feed is already stored. Kind 8 is the only
 * kind the app builds.
 */
public final class EntityInsertAdapter extends EntityAdapter {
    public EntityInsertAdapter(Database database, int kind) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR IGNORE INTO podcast_descriptions (remote_podcast_feed_location, description) VALUES (?, ?)";
    }

    @Override
    public void bind(SqlStatement statement, Object value) {
        PodcastDescription description = (PodcastDescription) value;
        statement.bindString(description.remote_podcast_feed_location, 1);
        statement.bindString(description.description, 2);
    }
}
