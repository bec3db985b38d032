/*
 * Helpers that drive a PlayerController for episode playback, store the up-next episode, compare
 * and change the case of ASCII text, and insert or update a podcast through a PodcastEpisodeDao.
 * playEpisode loads the chosen episode and, when one is given, passes the next episode to
 * setUpNextEpisode before preparing, so both queue items are in place before playback starts.
 */
package app.database.generated;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import util.NullChecks;

import app.database.entities.Episode;
import entities.Podcast;

import app.persistence.Database;

import player.PlayerCommand;
import player.PlayerController;

import settings.PlayerSettings;

public abstract class PlaybackUtils {
  /**
   * Puts the episode into the second queue slot, stores its media id in the player preferences and
   * tells the player about it; context, episode and its media id must be non-null.
   */
  public static final void setUpNextEpisode(PlayerController control, Context context, Episode upNextEpisode) {

    NullChecks.checkNotNull(context, "context");
    NullChecks.checkNotNull(upNextEpisode, "episode");

    // the up next item sits right after the current one
    if (control.getItemCount() > 1) {
      control.replaceItem(1, PlayerSettings.createPlayerItem(context, upNextEpisode));
    } else {
      control.addItem(PlayerSettings.createPlayerItem(context, upNextEpisode));
    }

    String mediaId = upNextEpisode.media_id;
    NullChecks.checkNotNull(mediaId, "mediaId");
    SharedPreferences sharedPreferences = PlayerSettings.sharedPreferences;
    // When PlayerSettings has not set its preferences yet, the call goes to
    // NullChecks.throwUninitialized and never gets past this block.
    if (sharedPreferences == null) {
      NullChecks.throwUninitialized("sharedPreferences");
      throw null;
    }
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString("PLAYER_STATE_UP_NEXT_MEDIA_ID", mediaId);
    editor.apply();

    // The media id travels in the extras, while the command itself carries an empty bundle.
    Bundle extras = new Bundle();
    extras.putString("UP_NEXT_MEDIA_ID", mediaId);
    PlayerCommand command = new PlayerCommand("UP_NEXT_UPDATED", Bundle.EMPTY);
    control.sendCommand(command, extras);
  }

  // compares two strings, ignoring the case of ASCII letters only
  public static boolean asciiEqualsIgnoreCase(String first, String second) {
    int length = first.length();
    if (first == second) {
      return true;
    }
    if (length != second.length()) {
      return false;
    }
    for (int i = 0; i < length; i++) {
      char firstChar = first.charAt(i);
      char secondChar = second.charAt(i);
      if (firstChar != secondChar) {
        // offset of the lowercased char from 'a'; values of 26 and above are no letters
        char letterIndex = (char) ((firstChar | 0x20) - 'a');
        // The char cast turns negative offsets into large values, so '@' (0x40) gives 0x60 minus
        // 0x61, wrapped to 0xFFFF, and is rejected, while 'Q' and 'q' both give 16 and match.
        if (letterIndex >= 26 || letterIndex != (char) ((secondChar | 0x20) - 'a')) {
          return false;
        }
      }
    }
    return true;
  }

  public static final void playEpisode(PlayerController control, Context context, Episode episode, Episode upNextEpisode) {
    NullChecks.checkNotNull(context, "context");
    if (control.isPlaying()) {
      control.pause();
    }
    // A finished episode restarts from 0 instead of its saved playback_position.
    long startPosition = episode.isFinished() ? 0L : episode.playback_position;
    control.setItem(PlayerSettings.createPlayerItem(context, episode), startPosition);
    if (upNextEpisode != null) {
      setUpNextEpisode(control, context, upNextEpisode);
    }
    control.prepare();
    control.setPlayWhenReady(true);
  }

  // lowercases ASCII letters only; returns the same instance when nothing changes
  public static String toAsciiLowerCase(String text) {
    int length = text.length();
    for (int i = 0; i < length; i++) {
      char current = text.charAt(i);
      if (current >= 'A' && current <= 'Z') {
        char[] chars = text.toCharArray();
        // Carries on from the first uppercase index, since earlier characters were already
        // checked; XOR with 0x20 turns 'A' (0x41) into 'a' (0x61).
        for (; i < length; i++) {
          char c = chars[i];
          if (c >= 'A' && c <= 'Z') {
            chars[i] = (char) (c ^ 0x20);
          }
        }
        return String.valueOf(chars);
      }
    }
    return text;
  }

  // uppercases ASCII letters only; returns the same instance when nothing changes
  public static String toAsciiUpperCase(String text) {
    int length = text.length();
    for (int i = 0; i < length; i++) {
      char current = text.charAt(i);
      if (current >= 'a' && current <= 'z') {
        char[] chars = text.toCharArray();
        // Same scan as the lowercase variant, with XOR 0x20 taking 'a' (0x61) to 'A' (0x41).
        for (; i < length; i++) {
          char c = chars[i];
          if (c >= 'a' && c <= 'z') {
            chars[i] = (char) (c ^ 0x20);
          }
        }
        return String.valueOf(chars);
      }
    }
    return text;
  }

  // inserts the podcast, or updates it when it already exists; returns true when it was inserted
  public static boolean insertOrUpdatePodcast(PodcastEpisodeDao dao, Podcast podcast) {
    Database database = dao.database;
    database.assertNotMainThread();
    database.beginTransaction();
    long rowId;
    try {
      rowId = dao.podcastInsertAdapter.insertAndReturnId(podcast);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
    // An insert id of -1 is taken to mean no row was inserted, so the podcast is updated in a
    // second, separate transaction and false is returned.
    if (rowId == -1L) {
      database.assertNotMainThread();
      database.beginTransaction();
      try {
        dao.podcastUpdateAdapter.handle(podcast);
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
      return false;
    }
    return true;
  }
}
