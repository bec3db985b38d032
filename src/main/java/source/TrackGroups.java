package source;

/**
 * The track groups of a media source; length is how many there are.
 */
public final class TrackGroups {
    public final int length;

    public TrackGroups(int length) {
        this.length = length;
    }
}
