/*
 * Builds and fills the full-row update statement for episodes or podcasts, chosen once by kind.
 * createQuery gives the SQL, and bind copies every column of one entity, then that entity's
 * current key for the WHERE clause. CollectionDao's updateEpisode calls handle on a kind 0
 * instance inside a transaction.
 */
package app.database.generated;

import app.database.converters.DateConverter;
import app.database.entities.Episode;
import entities.Podcast;
import app.persistence.EntityAdapter;
import app.sqlite.SqlStatement;

import org.y20k.escapepod.database.CollectionDatabase_Impl;

/**
 * Same kind switch as the insert adapter: kind 0 updates episodes from an Episode, any other kind
 * updates podcasts from a Podcast.
 */
public final class CollectionUpdateAdapter extends EntityAdapter {
    /**
     * 0 selects episodes; any other value selects podcasts, matching the switch in bind.
     */
    public final int kind;
    public final Object source;

    public CollectionUpdateAdapter(Object source, CollectionDatabase_Impl database, int kind) {
        super(database);
        this.kind = kind;
        this.source = source;
    }

    @Override // EntityAdapter
    public final String createQuery() {
        switch (kind) {
            case 0:
                // OR REPLACE means that if the new values clash with a unique key held by another
                // row, SQLite deletes that row and completes the update instead of failing.
                return "UPDATE OR REPLACE `episodes` SET `media_id` = ?,`guid` = ?,`title` = ?,`audio` = ?,`cover` = ?,`small_cover` = ?,`publication_date` = ?,`is_playing` = ?,`playback_position` = ?,`duration` = ?,`content_type` = ?,`last_listened` = ?,`manually_deleted` = ?,`manually_downloaded` = ?,`podcast_name` = ?,`remote_audio_file_location` = ?,`remote_audio_file_name` = ?,`remote_cover_file_location` = ?,`episode_remote_podcast_feed_location` = ? WHERE `media_id` = ?";
            default:
                return "UPDATE OR REPLACE `podcasts` SET `remote_podcast_feed_location` = ?,`name` = ?,`website` = ?,`cover` = ?,`small_cover` = ?,`latest_episode_date` = ?,`remote_image_file_location` = ?,`auto_download_episodes` = ?,`episode_list_display_filter` = ? WHERE `remote_podcast_feed_location` = ?";
        }
    }

    @Override // EntityAdapter
    public final void bind(SqlStatement statement, Object value) {
        // Indexes 1 to 19 fill the SET list in column order, so any change to the column order in
        // createQuery must be mirrored here.
        switch (kind) {
            case 0:
                Episode episode = (Episode) value;
                statement.bindString(episode.media_id, 1);
                statement.bindString(episode.guid, 2);
                statement.bindString(episode.title, 3);
                statement.bindString(episode.audio, 4);
                statement.bindString(episode.cover, 5);
                statement.bindString(episode.small_cover, 6);
                // A null date becomes SQL NULL and overwrites any stored timestamp.
                Long publicationTime = DateConverter.toTimestamp(episode.publication_date);
                if (publicationTime == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, publicationTime.longValue());
                }
                statement.bindLong(8, episode.is_playing ? 1L : 0L);
                statement.bindLong(9, episode.playback_position);
                statement.bindLong(10, episode.duration);
                statement.bindString(episode.content_type, 11);
                Long lastListenedTime = DateConverter.toTimestamp(episode.last_listened);
                if (lastListenedTime == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, lastListenedTime.longValue());
                }
                statement.bindLong(13, episode.manually_deleted ? 1L : 0L);
                statement.bindLong(14, episode.manually_downloaded ? 1L : 0L);
                statement.bindString(episode.podcast_name, 15);
                statement.bindString(episode.remote_audio_file_location, 16);
                statement.bindString(episode.remote_audio_file_name, 17);
                statement.bindString(episode.remote_cover_file_location, 18);
                statement.bindString(episode.episode_remote_podcast_feed_location, 19);
                // Index 20 binds the WHERE key from the same media_id, so an episode row is found
                // by its current id, and this statement cannot change that id.
                statement.bindString(episode.media_id, 20);
                return;
            default:
                Podcast podcast = (Podcast) value;
                statement.bindString(podcast.remote_podcast_feed_location, 1);
                statement.bindString(podcast.name, 2);
                statement.bindString(podcast.website, 3);
                statement.bindString(podcast.cover, 4);
                statement.bindString(podcast.small_cover, 5);
                Long latestEpisodeTime = DateConverter.toTimestamp(podcast.latest_episode_date);
                if (latestEpisodeTime == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, latestEpisodeTime.longValue());
                }
                statement.bindString(podcast.remote_image_file_location, 7);
                // As in the insert adapter, auto_download lands in auto_download_episodes and
                // max_episodes_sort in episode_list_display_filter.
                statement.bindLong(8, podcast.auto_download ? 1L : 0L);
                statement.bindLong(9, podcast.max_episodes_sort);
                // Index 10 keys the WHERE clause on the feed location, so a podcast is matched by
                // the location it already has.
                statement.bindString(podcast.remote_podcast_feed_location, 10);
                return;
        }
    }
}
