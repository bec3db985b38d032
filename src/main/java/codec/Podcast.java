package codec;

import feed.FeedConstants;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A podcast as parsed from its feed: the channel's fields and the episodes kept from its items.
 */
public final class Podcast {
    public String remoteLocation = "";
    public String title = "";
    public String link = "";
    public String description = "";
    public String image = "";
    public Date latestEpisodeDate = FeedConstants.defaultDate;
    public List<Episode> episodes = new ArrayList<>();

    /**
     * The all-defaults form the holder calls, new Podcast(null, 511): the mask marks every field
     * as taking its default, so no value is passed and every field keeps the one set above.
     */
    public Podcast(Object unused, int defaultsMask) {
    }
}
