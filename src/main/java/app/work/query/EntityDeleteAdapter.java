/*
 * Picks one SQL string and one set of bindings by kind, so a single adapter class serves both
 * podcast deletions and the description update. EntityAdapter binds each value and runs the
 * statement; handle returns the number of rows changed.
 */
package app.work.query;

import app.persistence.Database;
import app.persistence.EntityAdapter;
import app.sqlite.SqlStatement;

import entities.Podcast;

import model.PodcastDescription;

/**
 * Kind 4 deletes a podcast, 5 deletes a podcast description and 6 updates a podcast description,
 * each found by its feed location.
 */
public final class EntityDeleteAdapter extends EntityAdapter {
    public final int kind;

    public EntityDeleteAdapter(Database database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        // Any kind other than 4 or 5 gets the UPDATE. The switch in bind must take the same
        // branch, or the cast and the number of placeholders will not match.
        switch (kind) {
            case 4:
                return "DELETE FROM podcasts WHERE remote_podcast_feed_location = ?";
            case 5:
                return "DELETE FROM podcast_descriptions WHERE remote_podcast_feed_location = ?";
            default:
                return "UPDATE podcast_descriptions SET description = ? WHERE remote_podcast_feed_location = ?";
        }
    }

    @Override
    public void bind(SqlStatement statement, Object value) {
        switch (kind) {
            case 4:
                statement.bindString(((Podcast) value).remote_podcast_feed_location, 1);
                return;
            case 5:
                statement.bindString(((PodcastDescription) value).remote_podcast_feed_location, 1);
                return;
            default:
                PodcastDescription description = (PodcastDescription) value;
                // The description fills position 1 and the feed location fills position 2, in the
                // order of the placeholders in SET and then WHERE. A null feed location binds
                // NULL, which matches no row, so 0 is returned.
                statement.bindString(description.description, 1);
                statement.bindString(description.remote_podcast_feed_location, 2);
        }
    }
}
