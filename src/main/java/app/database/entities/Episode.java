/*
 * Holds one episode row as immutable fields, set once by the constructor in the order of its
 * parameters. Its only logic is isFinished, which compares the stored playback position with the
 * stored duration.
 */
package app.database.entities;

import java.util.Date;

/**
 * A row of episodes.
 */
public final class Episode {
    public final String media_id;
    public final String guid;
    public final String title;
    public final String audio;
    public final String cover;
    public final String small_cover;
    public final Date publication_date;
    public final boolean is_playing;
    /**
     * Compared with duration by isFinished, so the two must be in the same unit for that result to
     * mean anything.
     */
    public final long playback_position;
    public final long duration;
    public final String content_type;
    public final Date last_listened;
    public final boolean manually_deleted;
    public final boolean manually_downloaded;
    public final String podcast_name;
    public final String remote_audio_file_location;
    public final String remote_audio_file_name;
    public final String remote_cover_file_location;
    public final String episode_remote_podcast_feed_location;

    /**
     * Takes every value by position with no checks, so strings and dates may be null, and swapping
     * two neighbouring String arguments still compiles.
     */
    public Episode(String media_id, String guid, String title, String audio, String cover, String small_cover, Date publication_date, boolean is_playing, long playback_position, long duration, String content_type, Date last_listened, boolean manually_deleted, boolean manually_downloaded, String podcast_name, String remote_audio_file_location, String remote_audio_file_name, String remote_cover_file_location, String episode_remote_podcast_feed_location) {
        this.media_id = media_id;
        this.guid = guid;
        this.title = title;
        this.audio = audio;
        this.cover = cover;
        this.small_cover = small_cover;
        this.publication_date = publication_date;
        this.is_playing = is_playing;
        this.playback_position = playback_position;
        this.duration = duration;
        this.content_type = content_type;
        this.last_listened = last_listened;
        this.manually_deleted = manually_deleted;
        this.manually_downloaded = manually_downloaded;
        this.podcast_name = podcast_name;
        this.remote_audio_file_location = remote_audio_file_location;
        this.remote_audio_file_name = remote_audio_file_name;
        this.remote_cover_file_location = remote_cover_file_location;
        this.episode_remote_podcast_feed_location = episode_remote_podcast_feed_location;
    }

    /** Played to the end: the position has reached the duration. */
    public boolean isFinished() {
        // Uses >= rather than ==, so a position past the duration also counts as finished. With
        // duration 0, any position of 0 or more gives true: position 0 and duration 0 returns
        // true.
        return playback_position >= duration;
    }
}
