/*
 * One feed's description text, keyed by the feed location that is the podcast_descriptions primary
 * key.
 */
package model;

/**
 * A row of podcast_descriptions.
 */
public final class PodcastDescription {
    public final String remote_podcast_feed_location;
    public final String description;

    public PodcastDescription(String remote_podcast_feed_location, String description) {
        this.remote_podcast_feed_location = remote_podcast_feed_location;
        this.description = description;
    }
}
