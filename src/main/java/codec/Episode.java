package codec;

import java.util.Date;

/**
 * One episode as parsed from a feed item; the parser sets every field.
 */
public final class Episode {
    public String guid;
    public String title;
    public String description;
    public String audioPath;
    public String coverPath;
    public String smallCoverPath;
    public Date publicationDate;
    public String podcastName;
    public String cover;
    public String audioUrl;
    public String episodeRemotePodcastFeedLocation;
}
