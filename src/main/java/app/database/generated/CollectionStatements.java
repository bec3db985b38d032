/*
 * Supplies the SQL text for single-parameter or multi-parameter update and delete statements,
 * picked by kind at construction. Kind 0 marks an episode as fully played, kinds 2 to 4 change
 * podcast cover or display-filter columns, and kind 1 and any other kind delete descriptions by
 * feed location.
 */
package app.database.generated;

import app.persistence.Database;
import app.worker.coroutines.SharedStatement;

public final class CollectionStatements extends SharedStatement {
    public final int kind;

    public CollectionStatements(Database database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override // SharedStatement
    public final String createQuery() {
        switch (kind) {
            case 0:
                return "UPDATE episodes SET playback_position = duration, is_playing = 0 WHERE media_id IS ?";
            case 1:
                return "DELETE from episode_descriptions where episode_remote_podcast_feed_location IS ?";
            case 2:
                return "UPDATE podcasts SET cover = ? , small_cover = ? WHERE remote_image_file_location = ?";
            case 3:
                // Clears both cover columns to empty strings on every podcast whose cover matches;
                // IS also lets a NULL argument match NULL covers.
                return "UPDATE podcasts SET cover = '' , small_cover = '' WHERE cover IS ?";
            case 4:
                return "UPDATE podcasts SET episode_list_display_filter = ? WHERE remote_podcast_feed_location = ?";
            default:
                return "DELETE from podcast_descriptions where remote_podcast_feed_location IS ?";
        }
    }
}
