package relations;

import entities.Podcast;

/**
 * A podcast with its newest episode, null when it has none.
 */
public final class PodcastWithEpisodes {
    public final Podcast podcast;
    public final EpisodeRecord latestEpisode;

    public PodcastWithEpisodes(Podcast podcast, EpisodeRecord latestEpisode) {
        this.podcast = podcast;
        this.latestEpisode = latestEpisode;
    }
}
