package app.database.generated;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

import collection.HashArrayMap;

import app.database.converters.DateConverter;

import app.work.query.CursorColumns;

import entities.Podcast;

import app.persistence.Database;
import app.persistence.SqlQuery;

import app.database.util.DatabaseUtil;

import relations.EpisodeRecord;
import relations.PodcastWithEpisodes;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PodcastQuery implements Callable {
  public final int kind;
  public final PodcastEpisodeDao roomParentDao;
  public final SqlQuery query;

  public PodcastQuery(PodcastEpisodeDao roomParentDao, SqlQuery query, int kind) {
    this.kind = kind;
    this.roomParentDao = roomParentDao;
    this.query = query;
  }

  @Override
  public final Object call() {
    switch (kind) {
    case 0:
      return callTransactional_0();
    case 1:
      return callTransactional_1();
    default:
      return callTransactional_2();
    }
  }

  @Override
  public final void finalize() {
    switch (kind) {
    case 0:
      _finalize_0();
      return;
    case 1:
      _finalize_1();
      return;
    default:
      _finalize_2();
      return;
    }
  }

  private ArrayList<PodcastWithEpisodes> callTransactional_0() {
    PodcastEpisodeDao self = roomParentDao;
    Cursor cursor;
    String key;
    Database db = self.database;
    // A transaction keeps the podcast rows and the related episodes they load consistent with each
    // other.
    db.beginTransaction();
    try {
      cursor = DatabaseUtil.query(db, query, true);
      try {
        int v0 = CursorColumns.requireIndex(cursor, "remote_podcast_feed_location");
        int v1 = CursorColumns.requireIndex(cursor, "name");
        int v2 = CursorColumns.requireIndex(cursor, "website");
        int v3 = CursorColumns.requireIndex(cursor, "cover");
        int v4 = CursorColumns.requireIndex(cursor, "small_cover");
        int v5 = CursorColumns.requireIndex(cursor, "latest_episode_date");
        int v6 = CursorColumns.requireIndex(cursor, "remote_image_file_location");
        int v7 = CursorColumns.requireIndex(cursor, "auto_download_episodes");
        int v8 = CursorColumns.requireIndex(cursor, "episode_list_display_filter");
        // collect the feed locations first, so the related episodes can be loaded in one go
        HashArrayMap _collectionIndexedToEpisodeRecord = new HashArrayMap(0);
        while (cursor.moveToNext()) {
          key = cursor.getString(v0);
          _collectionIndexedToEpisodeRecord.put(key, null);
        }
        // Rewinds to before the first row, so the next moveToNext starts again at row 0.
        cursor.moveToPosition(-1);
        self.loadLatestEpisodesByFeed(_collectionIndexedToEpisodeRecord);
        ArrayList<PodcastWithEpisodes> anon = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
          String feedLocation = cursor.getString(v0);
          String name = cursor.getString(v1);
          String website = cursor.getString(v2);
          String cover = cursor.getString(v3);
          String smallCover = cursor.getString(v4);
          Long _tmp;
          if (cursor.isNull(v5)) {
            _tmp = null;
          } else {
            _tmp = cursor.getLong(v5);
          }
          Date _converted = DateConverter.toDate(_tmp);
          // A row whose date is null fails the whole query.
          if (_converted == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
          }
          String remoteImageFileLocation = cursor.getString(v6);
          // Stored as an integer; any non-zero value is true.
          boolean autoDownloadEpisodes = cursor.getInt(v7) != 0;
          int episodeListDisplayFilter = cursor.getInt(v8);
          Podcast primaryItem = new Podcast(feedLocation, name, website, cover, smallCover, _converted, remoteImageFileLocation, autoDownloadEpisodes, episodeListDisplayFilter);
          EpisodeRecord relationItem;
          key = cursor.getString(v0);
          relationItem = (EpisodeRecord) _collectionIndexedToEpisodeRecord.get(key);
          anon.add(new PodcastWithEpisodes(primaryItem, relationItem));
        }
        // Marked successful only after every row is built; an exception ends the transaction
        // unmarked.
        db.setTransactionSuccessful();
        return anon;
      } finally {
        cursor.close();
      }
    } finally {
      db.endTransaction();
    }
  }

  private Integer callTransactional_1() {
    PodcastEpisodeDao self = roomParentDao;
    Cursor cursor = DatabaseUtil.query(self.database, query, false);
    try {
      Integer _result = null;
      // Returns null for no row and for a NULL first column.
      if (cursor.moveToFirst()) {
        boolean _empty = cursor.isNull(0);
        if (!_empty) {
          _result = Integer.valueOf(cursor.getInt(0));
        }
      }
      return _result;
    } finally {
      cursor.close();
    }
  }

  private Podcast callTransactional_2() {
    PodcastEpisodeDao self = roomParentDao;
    Cursor cursor = DatabaseUtil.query(self.database, query, false);
    try {
      int v0 = CursorColumns.requireIndex(cursor, "remote_podcast_feed_location");
      int v1 = CursorColumns.requireIndex(cursor, "name");
      int v2 = CursorColumns.requireIndex(cursor, "website");
      int v3 = CursorColumns.requireIndex(cursor, "cover");
      int v4 = CursorColumns.requireIndex(cursor, "small_cover");
      int v5 = CursorColumns.requireIndex(cursor, "latest_episode_date");
      int v6 = CursorColumns.requireIndex(cursor, "remote_image_file_location");
      int v7 = CursorColumns.requireIndex(cursor, "auto_download_episodes");
      int v8 = CursorColumns.requireIndex(cursor, "episode_list_display_filter");
      Podcast _result = null;
      // Only the first row is read; with no rows the result is null.
      if (cursor.moveToFirst()) {
        String feedLocation = cursor.getString(v0);
        String name = cursor.getString(v1);
        String website = cursor.getString(v2);
        String cover = cursor.getString(v3);
        String smallCover = cursor.getString(v4);
        Long _tmp;
        if (cursor.isNull(v5)) {
          _tmp = null;
        } else {
          _tmp = cursor.getLong(v5);
        }
        Date _converted = DateConverter.toDate(_tmp);
        if (_converted == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        }
        String remoteImageFileLocation = cursor.getString(v6);
        boolean autoDownloadEpisodes = cursor.getInt(v7) != 0;
        int episodeListDisplayFilter = cursor.getInt(v8);
        _result = new Podcast(feedLocation, name, website, cover, smallCover, _converted, remoteImageFileLocation, autoDownloadEpisodes, episodeListDisplayFilter);
      }
      return _result;
    } finally {
      cursor.close();
    }
  }

  private void _finalize_0() {
    query.release();
  }

  private void _finalize_1() {
    query.release();
  }

  private void _finalize_2() {
    query.release();
  }
}
