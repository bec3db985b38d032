package feed;

import java.util.Date;

/**
 * Fixed values of feed parsing.
 */
public final class FeedConstants {
    /** Stands for "no date"; earlier than every real publication date. */
    public static final Date defaultDate = new Date(0L);

    /** MIME types of the audio enclosures that are played. */
    public static final String[] supportedTypes = {
            "audio/mpeg", "audio/mp3", "audio/x-mpeg", "audio/mp4", "audio/x-m4a", "audio/m4a",
            "audio/aac", "audio/x-aac", "audio/ogg", "audio/opus", "audio/flac", "audio/wav", "audio/x-wav"};

    /** File extensions of the audio enclosures that are played, for feeds without a usable type. */
    public static final String[] supportedExtensions = {"mp3", "m4a", "mp4", "aac", "ogg", "oga", "opus", "flac", "wav"};

    private FeedConstants() {
    }
}
