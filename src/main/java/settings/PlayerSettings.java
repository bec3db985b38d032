package settings;

import android.content.Context;
import android.content.SharedPreferences;

import app.database.entities.Episode;

import player.PlayerItem;

/**
 * The player's preferences and the making of its queue items.
 */
public final class PlayerSettings {
    /** Set by MainActivity when it starts. */
    public static SharedPreferences sharedPreferences;

    public static PlayerItem createPlayerItem(Context context, Episode episode) {
        return new PlayerItem(episode.media_id, episode.title);
    }
}
