/*
 * Builds and fills the insert statement for one table per adapter instance: createQuery supplies
 * the SQL text, and bind copies one entity's fields into its placeholders. EntityAdapter, built
 * with the database, drives both calls, and kind, fixed at construction, selects the same table in
 * each.
 */
package app.database.generated;

import app.database.converters.DateConverter;
import app.database.entities.Episode;
import entities.Podcast;
import app.persistence.EntityAdapter;
import app.sqlite.SqlStatement;

import org.y20k.escapepod.database.CollectionDatabase_Impl;

/**
 * One adapter class serves two tables: kind 0 inserts into episodes from an Episode, any other
 * kind inserts into podcasts from a Podcast. The kind picks both the SQL and how bind reads
 * its value, so the two must stay in step.
 */
public final class CollectionInsertAdapter extends EntityAdapter {
    /**
     * 0 selects episodes; every other value, negative ones included, selects podcasts.
     */
    public final int kind;
    public final Object source;

    public CollectionInsertAdapter(Object source, CollectionDatabase_Impl database, int kind) {
        super(database);
        this.kind = kind;
        this.source = source;
    }

    @Override // EntityAdapter
    public final String createQuery() {
        switch (kind) {
            case 0:
                // INSERT OR IGNORE makes SQLite skip a row that would break a UNIQUE, PRIMARY KEY
                // or NOT NULL constraint instead of raising an error, so inserting an already
                // stored episode leaves the old row as it was.
                return "INSERT OR IGNORE INTO `episodes` (`media_id`,`guid`,`title`,`audio`,`cover`,`small_cover`,`publication_date`,`is_playing`,`playback_position`,`duration`,`content_type`,`last_listened`,`manually_deleted`,`manually_downloaded`,`podcast_name`,`remote_audio_file_location`,`remote_audio_file_name`,`remote_cover_file_location`,`episode_remote_podcast_feed_location`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            default:
                return "INSERT OR IGNORE INTO `podcasts` (`remote_podcast_feed_location`,`name`,`website`,`cover`,`small_cover`,`latest_episode_date`,`remote_image_file_location`,`auto_download_episodes`,`episode_list_display_filter`) VALUES (?,?,?,?,?,?,?,?,?)";
        }
    }

    @Override // EntityAdapter
    public final void bind(SqlStatement statement, Object value) {
        // Placeholder indexes are 1-based and follow the column list in createQuery; bindString
        // takes the value then the index, while bindLong takes the index then the value.
        switch (kind) {
            case 0:
                Episode episode = (Episode) value;
                statement.bindString(episode.media_id, 1);
                statement.bindString(episode.guid, 2);
                statement.bindString(episode.title, 3);
                statement.bindString(episode.audio, 4);
                statement.bindString(episode.cover, 5);
                statement.bindString(episode.small_cover, 6);
                // A date that converts to null is stored as SQL NULL rather than as a number.
                Long publicationTime = DateConverter.toTimestamp(episode.publication_date);
                if (publicationTime == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, publicationTime.longValue());
                }
                // Booleans are stored as 1 or 0, so an episode with is_playing true binds 1 at
                // index 8.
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
                // Podcast fields map to differently named columns here: auto_download fills
                // auto_download_episodes and max_episodes_sort fills episode_list_display_filter.
                statement.bindLong(8, podcast.auto_download ? 1L : 0L);
                statement.bindLong(9, podcast.max_episodes_sort);
                return;
        }
    }
}
