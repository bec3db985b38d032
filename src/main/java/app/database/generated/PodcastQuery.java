/*
 * Runs one prepared SqlQuery against the podcast database when called, returning one of three
 * results chosen by kind: podcasts each paired with a latest episode, a single nullable Integer,
 * or a single nullable Podcast. The list is built in one transaction with two passes over the
 * cursor: the first collects feed locations into a map handed to the DAO, the second builds each
 * Podcast and looks its episode up in that map. The query is released on finalization rather than
 * after call.
 */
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
  // Selects the result in call: 0 for the podcast list, 1 for the Integer, any other value for the
  // single Podcast.
  public final int kind;
  public final PodcastEpisodeDao dao;
  public final SqlQuery query;

  public PodcastQuery(PodcastEpisodeDao dao, SqlQuery query, int kind) {
    this.kind = kind;
    this.dao = dao;
    this.query = query;
  }

  @Override
  public final Object call() {
    switch (kind) {
    case 0:
      return loadPodcastsWithLatestEpisodes();
    case 1:
      return readInteger();
    default:
      return readPodcast();
    }
  }

  @Override
  public final void finalize() {
    query.release();
  }

  // The transaction is marked successful only after every row is built; any exception, including a
  // missing date, skips that step before endTransaction runs.
  private ArrayList<PodcastWithEpisodes> loadPodcastsWithLatestEpisodes() {
    Cursor cursor;
    String key;
    Database db = dao.database;
    db.beginTransaction();
    try {
      cursor = DatabaseUtil.query(db, query, true);
      try {
        // Column indices are looked up once by name before any row is read, so later reads do not
        // depend on the query's column order.
        int feedLocationIndex = CursorColumns.requireIndex(cursor, "remote_podcast_feed_location");
        int nameIndex = CursorColumns.requireIndex(cursor, "name");
        int websiteIndex = CursorColumns.requireIndex(cursor, "website");
        int coverIndex = CursorColumns.requireIndex(cursor, "cover");
        int smallCoverIndex = CursorColumns.requireIndex(cursor, "small_cover");
        int latestEpisodeDateIndex = CursorColumns.requireIndex(cursor, "latest_episode_date");
        int imageLocationIndex = CursorColumns.requireIndex(cursor, "remote_image_file_location");
        int autoDownloadIndex = CursorColumns.requireIndex(cursor, "auto_download_episodes");
        int displayFilterIndex = CursorColumns.requireIndex(cursor, "episode_list_display_filter");
        // collect the feed locations first, so the related episodes can be loaded in one go
        HashArrayMap latestEpisodeByFeed = new HashArrayMap(0);
        while (cursor.moveToNext()) {
          key = cursor.getString(feedLocationIndex);
          // Only keys are added here; a feed appearing on several rows still yields one map entry.
          latestEpisodeByFeed.put(key, null);
        }
        // Rewinding to -1 puts the cursor before the first row, so the next moveToNext starts the
        // second pass at row 0.
        cursor.moveToPosition(-1);
        // The DAO gets the complete key set before any Podcast is built, so the second pass can
        // read episodes from the same map.
        dao.loadLatestEpisodesByFeed(latestEpisodeByFeed);
        ArrayList<PodcastWithEpisodes> podcasts = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
          String feedLocation = cursor.getString(feedLocationIndex);
          String name = cursor.getString(nameIndex);
          String website = cursor.getString(websiteIndex);
          String cover = cursor.getString(coverIndex);
          String smallCover = cursor.getString(smallCoverIndex);
          Long latestEpisodeTime;
          // A SQL NULL becomes a null Long for DateConverter; if that yields null the row is
          // rejected with IllegalStateException, so latest_episode_date is required in practice.
          if (cursor.isNull(latestEpisodeDateIndex)) {
            latestEpisodeTime = null;
          } else {
            latestEpisodeTime = cursor.getLong(latestEpisodeDateIndex);
          }
          Date latestEpisodeDate = DateConverter.toDate(latestEpisodeTime);
          if (latestEpisodeDate == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
          }
          String remoteImageFileLocation = cursor.getString(imageLocationIndex);
          // Stored as an integer: 0 means false, any other value such as 1 means true.
          boolean autoDownloadEpisodes = cursor.getInt(autoDownloadIndex) != 0;
          int episodeListDisplayFilter = cursor.getInt(displayFilterIndex);
          Podcast podcast = new Podcast(feedLocation, name, website, cover, smallCover, latestEpisodeDate, remoteImageFileLocation, autoDownloadEpisodes, episodeListDisplayFilter);
          EpisodeRecord latestEpisode;
          key = cursor.getString(feedLocationIndex);
          // Stays null when the DAO left this feed's value unset.
          latestEpisode = (EpisodeRecord) latestEpisodeByFeed.get(key);
          podcasts.add(new PodcastWithEpisodes(podcast, latestEpisode));
        }
        db.setTransactionSuccessful();
        return podcasts;
      } finally {
        cursor.close();
      }
    } finally {
      db.endTransaction();
    }
  }

  // Reads column 0 of the first row only; returns null both when there are no rows and when that
  // value is SQL NULL.
  private Integer readInteger() {
    Cursor cursor = DatabaseUtil.query(dao.database, query, false);
    try {
      Integer result = null;
      if (cursor.moveToFirst()) {
        if (!cursor.isNull(0)) {
          result = Integer.valueOf(cursor.getInt(0));
        }
      }
      return result;
    } finally {
      cursor.close();
    }
  }

  // Maps only the first row to a Podcast the same way as the list query, but with no episode
  // lookup and no transaction; returns null when the cursor is empty.
  private Podcast readPodcast() {
    Cursor cursor = DatabaseUtil.query(dao.database, query, false);
    try {
      int feedLocationIndex = CursorColumns.requireIndex(cursor, "remote_podcast_feed_location");
      int nameIndex = CursorColumns.requireIndex(cursor, "name");
      int websiteIndex = CursorColumns.requireIndex(cursor, "website");
      int coverIndex = CursorColumns.requireIndex(cursor, "cover");
      int smallCoverIndex = CursorColumns.requireIndex(cursor, "small_cover");
      int latestEpisodeDateIndex = CursorColumns.requireIndex(cursor, "latest_episode_date");
      int imageLocationIndex = CursorColumns.requireIndex(cursor, "remote_image_file_location");
      int autoDownloadIndex = CursorColumns.requireIndex(cursor, "auto_download_episodes");
      int displayFilterIndex = CursorColumns.requireIndex(cursor, "episode_list_display_filter");
      Podcast result = null;
      if (cursor.moveToFirst()) {
        String feedLocation = cursor.getString(feedLocationIndex);
        String name = cursor.getString(nameIndex);
        String website = cursor.getString(websiteIndex);
        String cover = cursor.getString(coverIndex);
        String smallCover = cursor.getString(smallCoverIndex);
        Long latestEpisodeTime;
        if (cursor.isNull(latestEpisodeDateIndex)) {
          latestEpisodeTime = null;
        } else {
          latestEpisodeTime = cursor.getLong(latestEpisodeDateIndex);
        }
        Date latestEpisodeDate = DateConverter.toDate(latestEpisodeTime);
        if (latestEpisodeDate == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        }
        String remoteImageFileLocation = cursor.getString(imageLocationIndex);
        boolean autoDownloadEpisodes = cursor.getInt(autoDownloadIndex) != 0;
        int episodeListDisplayFilter = cursor.getInt(displayFilterIndex);
        result = new Podcast(feedLocation, name, website, cover, smallCover, latestEpisodeDate, remoteImageFileLocation, autoDownloadEpisodes, episodeListDisplayFilter);
      }
      return result;
    } finally {
      cursor.close();
    }
  }
}
