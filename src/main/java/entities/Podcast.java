/*
 * Holds one podcast row as immutable fields, each set once by the constructor from its argument of
 * the same name.
 */
package entities;

import java.util.Date;

/**
 * A row of podcasts. auto_download and max_episodes_sort are stored in auto_download_episodes and
 * episode_list_display_filter.
 */
public final class Podcast {
    public final String remote_podcast_feed_location;
    public final String name;
    public final String website;
    public final String cover;
    public final String small_cover;
    public final Date latest_episode_date;
    public final String remote_image_file_location;
    public final boolean auto_download;
    public final int max_episodes_sort;

    /**
     * Takes the values in field order and stores each one as given, with no checks for null or
     * empty values.
     */
    public Podcast(String remote_podcast_feed_location, String name, String website, String cover, String small_cover, Date latest_episode_date, String remote_image_file_location, boolean auto_download, int max_episodes_sort) {
        this.remote_podcast_feed_location = remote_podcast_feed_location;
        this.name = name;
        this.website = website;
        this.cover = cover;
        this.small_cover = small_cover;
        // Keeps the caller's Date object itself rather than a copy, so later changes made to that
        // Date also show here.
        this.latest_episode_date = latest_episode_date;
        this.remote_image_file_location = remote_image_file_location;
        this.auto_download = auto_download;
        this.max_episodes_sort = max_episodes_sort;
    }
}
