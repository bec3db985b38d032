/*
 * Reads podcasts and episodes from the collection database and writes one podcast setting. The two
 * load methods fill a caller's map keyed by remote feed location: one replaces each key's value
 * with a record of its row from EpisodeLatestView, the other appends every matching episodes row
 * to the list already stored under the key. Podcast reads look up columns by name and map each row
 * to a Podcast, and the filter update runs a pooled statement inside a transaction. Nullable date
 * columns pass through DateConverter, and a null date aborts the read with IllegalStateException.
 */
package app.database.generated;

import app.work.query.CursorUtil;
import app.work.query.EntityDeleteAdapter;

import app.database.util.DatabaseUtil;

import android.database.Cursor;

import collection.BaseArrayMap;
import collection.HashArrayMap;
import collection.IndexIterator;
import collection.KeySetView;

import app.database.converters.DateConverter;

import app.database.entities.Episode;
import entities.Podcast;

import app.sqlite.SqlStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.y20k.escapepod.database.CollectionDatabase_Impl;

import app.persistence.SqlQuery;

import relations.EpisodeRecord;

import sql.PlaceholderUtil;

public final class PodcastEpisodeDao {
    public final DateConverter dateConverter = new DateConverter();
    public final CollectionDatabase_Impl database;
    public final CollectionUpdateAdapter podcastUpdateAdapter;
    public final CollectionInsertAdapter podcastInsertAdapter;
    public final CollectionStatements coverResetStatement;
    public final CollectionStatements filterUpdateStatement;
    public final EntityDeleteAdapter podcastDeleteAdapter;
    public final CollectionStatements coverUpdateStatement;

    /**
     * All adapters and statements share this database; the number passed with each is what tells
     * apart objects of the same class, such as the three CollectionStatements built with 2, 3 and
     * 4.
     */
    public PodcastEpisodeDao(final CollectionDatabase_Impl database) {
        this.database = database;
        this.podcastInsertAdapter = new CollectionInsertAdapter(this, database, 1);
        this.podcastDeleteAdapter = new EntityDeleteAdapter(database, 4);
        this.podcastUpdateAdapter = new CollectionUpdateAdapter(this, database, 1);
        this.coverUpdateStatement = new CollectionStatements(database, 2);
        this.coverResetStatement = new CollectionStatements(database, 3);
        this.filterUpdateStatement = new CollectionStatements(database, 4);
    }

    /**
     * Fills map, whose keys are remote feed locations, with the row EpisodeLatestView returns for
     * each key, wrapped in an EpisodeRecord; keys without a row keep their old value, and an empty
     * map returns before any query.
     */
    public final void loadLatestEpisodesByFeed(final HashArrayMap map) {
        KeySetView keys = (KeySetView) map.keySet();
        BaseArrayMap keyMap = keys.map;
        if (keyMap.isEmpty()) {
            return;
        }
        // Larger maps are handed over to be loaded in smaller parts.
        if (map.size > 999) {
            // Each key becomes one bound argument, so this branch keeps a single query at 999
            // arguments or fewer; this caller passes false and selector 0 where loadEpisodesByFeed
            // passes true and 1.
            android.support.v4.media.session.b_2.P(map, false, new DelegatingFunction(0, this));
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT `media_id`,`guid`,`title`,`audio`,`cover`,`small_cover`,`publication_date`,`is_playing`,`playback_position`,`duration`,`content_type`,`last_listened`,`manually_deleted`,`manually_downloaded`,`podcast_name`,`remote_audio_file_location`,`remote_audio_file_name`,`remote_cover_file_location`,`episode_remote_podcast_feed_location` FROM `EpisodeLatestView` WHERE `episode_remote_podcast_feed_location` IN (");
        int size = keyMap.size;
        // The query is acquired with the key count, matching the bind loop below that fills
        // positions 1 to size; for three feeds the arguments are 1, 2 and 3 in key-set order.
        PlaceholderUtil.appendPlaceholders(sb, size);
        SqlQuery query = SqlQuery.acquire(sb.append(")").toString(), size);
        Iterator iterator = keys.iterator();
        int i = 1;
        while (true) {
            IndexIterator keyIterator = (IndexIterator) iterator;
            if (!keyIterator.hasNext()) {
                break;
            }
            query.bindString((String) keyIterator.next(), i);
            i++;
        }
        Cursor cursor = DatabaseUtil.query(this.database, query, false);
        try {
            int feedIndex = CursorUtil.getColumnIndex(cursor, "episode_remote_podcast_feed_location");
            // Without the feed column no row can be matched, so the map is left untouched; the
            // finally block still closes the cursor.
            if (feedIndex == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                String string = cursor.getString(feedIndex);
                // Only keys the caller supplied are written; if a feed has several rows, each
                // overwrites the previous one, so the last row read wins.
                if (map.containsKey(string)) {
                    // Columns are read by fixed position following the SELECT list: 6 is
                    // publication_date and 11 is last_listened, while 7, 12 and 13 are integers
                    // where any non-zero value means true.
                    Date publicationDate = DateConverter.toDate(cursor.isNull(6) ? null : Long.valueOf(cursor.getLong(6)));
                    if (publicationDate == null) {
                        throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                    }
                    Date lastListened = DateConverter.toDate(cursor.isNull(11) ? null : Long.valueOf(cursor.getLong(11)));
                    if (lastListened == null) {
                        throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                    }
                    Episode episode = new Episode(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), publicationDate, cursor.getInt(7) != 0, cursor.getLong(8), cursor.getLong(9), cursor.getString(10), lastListened, cursor.getInt(12) != 0, cursor.getInt(13) != 0, cursor.getString(14), cursor.getString(15), cursor.getString(16), cursor.getString(17), cursor.getString(18));
                    map.put(string, new EpisodeRecord(episode));
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Same query shape as loadLatestEpisodesByFeed but on the episodes table; each map value must
     * be an ArrayList that receives every matching episode in cursor order.
     */
    public final void loadEpisodesByFeed(final HashArrayMap map) {
        KeySetView keys = (KeySetView) map.keySet();
        BaseArrayMap keyMap = keys.map;
        if (keyMap.isEmpty()) {
            return;
        }
        // Larger maps are handed over to be loaded in smaller parts.
        if (map.size > 999) {
            // Passes true and selector 1 where the latest-episode load passes false and 0.
            android.support.v4.media.session.b_2.P(map, true, new DelegatingFunction(1, this));
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT `media_id`,`guid`,`title`,`audio`,`cover`,`small_cover`,`publication_date`,`is_playing`,`playback_position`,`duration`,`content_type`,`last_listened`,`manually_deleted`,`manually_downloaded`,`podcast_name`,`remote_audio_file_location`,`remote_audio_file_name`,`remote_cover_file_location`,`episode_remote_podcast_feed_location` FROM `episodes` WHERE `episode_remote_podcast_feed_location` IN (");
        int size = keyMap.size;
        PlaceholderUtil.appendPlaceholders(sb, size);
        SqlQuery query = SqlQuery.acquire(sb.append(")").toString(), size);
        Iterator iterator = keys.iterator();
        int i = 1;
        while (true) {
            IndexIterator keyIterator = (IndexIterator) iterator;
            if (!keyIterator.hasNext()) {
                break;
            }
            query.bindString((String) keyIterator.next(), i);
            i++;
        }
        Cursor cursor = DatabaseUtil.query(this.database, query, false);
        try {
            int feedIndex = CursorUtil.getColumnIndex(cursor, "episode_remote_podcast_feed_location");
            if (feedIndex == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                // The list is fetched by the row's feed location, so rows for feeds absent from
                // the map, or mapped to null, add nothing.
                ArrayList arrayList = (ArrayList) map.get(cursor.getString(feedIndex));
                if (arrayList != null) {
                    Date publicationDate = DateConverter.toDate(cursor.isNull(6) ? null : Long.valueOf(cursor.getLong(6)));
                    if (publicationDate == null) {
                        throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                    }
                    Date lastListened = DateConverter.toDate(cursor.isNull(11) ? null : Long.valueOf(cursor.getLong(11)));
                    if (lastListened == null) {
                        throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                    }
                    arrayList.add(new Episode(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), publicationDate, cursor.getInt(7) != 0, cursor.getLong(8), cursor.getLong(9), cursor.getString(10), lastListened, cursor.getInt(12) != 0, cursor.getInt(13) != 0, cursor.getString(14), cursor.getString(15), cursor.getString(16), cursor.getString(17), cursor.getString(18)));
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the podcast whose remote_podcast_feed_location equals the argument, or null when no
     * row matches; with LIMIT 1 only one row is read even if several match.
     */
    public final Podcast getPodcast(String remotePodcastFeedLocation) {
        Podcast podcast;
        SqlQuery query = SqlQuery.acquire("SELECT * FROM podcasts WHERE remote_podcast_feed_location = ? LIMIT 1", 1);
        query.bindString(remotePodcastFeedLocation, 1);
        this.database.assertNotMainThread();
        Cursor cursor = DatabaseUtil.query(this.database, query, false);
        try {
            // Positions are looked up by name because SELECT * fixes no column order; a missing
            // column throws before any row is read.
            int feedLocationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "remote_podcast_feed_location");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int websiteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "website");
            int coverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cover");
            int smallCoverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "small_cover");
            int latestEpisodeDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latest_episode_date");
            int imageLocationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "remote_image_file_location");
            int autoDownloadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auto_download_episodes");
            int displayFilterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "episode_list_display_filter");
            if (cursor.moveToFirst()) {
                // latest_episode_date is stored as a nullable integer; NULL here throws instead of
                // producing a Podcast.
                Date latestEpisodeDate = DateConverter.toDate(cursor.isNull(latestEpisodeDateIndex) ? null : Long.valueOf(cursor.getLong(latestEpisodeDateIndex)));
                if (latestEpisodeDate == null) {
                    throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                }
                // auto_download_episodes is true for any non-zero integer, and the display filter
                // is passed on as the raw integer.
                podcast = new Podcast(cursor.getString(feedLocationIndex), cursor.getString(nameIndex), cursor.getString(websiteIndex), cursor.getString(coverIndex), cursor.getString(smallCoverIndex), latestEpisodeDate, cursor.getString(imageLocationIndex), cursor.getInt(autoDownloadIndex) != 0, cursor.getInt(displayFilterIndex));
            } else {
                podcast = null;
            }
            return podcast;
        } finally {
            // The cursor is closed and the query released on every path, including the return
            // inside try and an exception from the date check.
            cursor.close();
            query.release();
        }
    }

    /**
     * Reads every podcasts row into a new list in cursor order; an empty table yields an empty
     * list, not null.
     */
    public final ArrayList getAllPodcasts() {
        ArrayList arrayList;
        SqlQuery query = SqlQuery.acquire("SELECT * FROM podcasts", 0);
        this.database.assertNotMainThread();
        Cursor cursor = DatabaseUtil.query(this.database, query, false);
        try {
            int feedLocationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "remote_podcast_feed_location");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int websiteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "website");
            int coverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cover");
            int smallCoverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "small_cover");
            int latestEpisodeDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latest_episode_date");
            int imageLocationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "remote_image_file_location");
            int autoDownloadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auto_download_episodes");
            int displayFilterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "episode_list_display_filter");
            // Sized from the row count so the list need not grow while it is filled.
            arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                Date latestEpisodeDate = DateConverter.toDate(cursor.isNull(latestEpisodeDateIndex) ? null : Long.valueOf(cursor.getLong(latestEpisodeDateIndex)));
                if (latestEpisodeDate == null) {
                    throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                }
                arrayList.add(new Podcast(cursor.getString(feedLocationIndex), cursor.getString(nameIndex), cursor.getString(websiteIndex), cursor.getString(coverIndex), cursor.getString(smallCoverIndex), latestEpisodeDate, cursor.getString(imageLocationIndex), cursor.getInt(autoDownloadIndex) != 0, cursor.getInt(displayFilterIndex)));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return arrayList;
    }

    /**
     * Runs the pooled statement from filterUpdateStatement with displayFilter bound at position 1
     * and the feed location at position 2, inside its own transaction.
     */
    public final void updateDisplayFilter(String remotePodcastFeedLocation, int displayFilter) {
        this.database.assertNotMainThread();
        // This acquire pairs with the release in the outer finally, so the statement goes back to
        // filterUpdateStatement even when the update or the transaction throws.
        SqlStatement statement = this.filterUpdateStatement.acquire();
        statement.bindLong(1, displayFilter);
        statement.bindString(remotePodcastFeedLocation, 2);
        try {
            this.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                // If executeUpdateDelete throws, setTransactionSuccessful is skipped and
                // endTransaction rolls the update back.
                this.database.endTransaction();
            }
        } finally {
            this.filterUpdateStatement.release(statement);
        }
    }
}
