package relations;

import app.database.entities.Episode;

/**
 * A feed's newest episode, as EpisodeLatestView gives it.
 */
public final class EpisodeRecord {
    public final Episode episode;

    public EpisodeRecord(Episode episode) {
        this.episode = episode;
    }
}
