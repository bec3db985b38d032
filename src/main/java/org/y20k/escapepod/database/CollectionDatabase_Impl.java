/*
 * Opens collection.db at schema version 1 through a private SQLiteOpenHelper handed to the
 * Database base class, which creates the episodes, podcasts and podcast_descriptions tables and
 * the EpisodeLatestView view when the file is first made.
 */
package org.y20k.escapepod.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.persistence.Database;

/**
 * The app's collection database: episodes, podcasts, podcast descriptions and the view of each
 * feed's newest episode.
 */
public final class CollectionDatabase_Impl extends Database {
    public CollectionDatabase_Impl(Context context) {
        super(new OpenHelper(context));
    }

    private static final class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            super(context, "collection.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE episodes (media_id TEXT PRIMARY KEY, guid TEXT, title TEXT, audio TEXT, cover TEXT, small_cover TEXT, publication_date INTEGER, is_playing INTEGER, playback_position INTEGER, duration INTEGER, content_type TEXT, last_listened INTEGER, manually_deleted INTEGER, manually_downloaded INTEGER, podcast_name TEXT, remote_audio_file_location TEXT, remote_audio_file_name TEXT, remote_cover_file_location TEXT, episode_remote_podcast_feed_location TEXT)");
            db.execSQL("CREATE TABLE podcasts (remote_podcast_feed_location TEXT PRIMARY KEY, name TEXT, website TEXT, cover TEXT, small_cover TEXT, latest_episode_date INTEGER, remote_image_file_location TEXT, auto_download_episodes INTEGER, episode_list_display_filter INTEGER)");
            // Keyed by feed location like podcasts, so each feed has at most one description row.
            db.execSQL("CREATE TABLE podcast_descriptions (remote_podcast_feed_location TEXT PRIMARY KEY, description TEXT)");
            // The correlated subquery keeps every episode whose date equals its feed's newest
            // date: a feed dated 100, 200, 200 yields both 200 rows, and rows with a NULL date
            // never match.
            db.execSQL("CREATE VIEW EpisodeLatestView AS SELECT * FROM episodes AS e WHERE publication_date = (SELECT MAX(publication_date) FROM episodes WHERE episode_remote_podcast_feed_location = e.episode_remote_podcast_feed_location)");
        }

        /** Version 1 is the only schema so far. */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
