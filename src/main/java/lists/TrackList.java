package lists;

import java.util.List;

/** A list of tracks; two are equal when they hold equal tracks in the same order. */
public final class TrackList {
    public final List<?> tracks;

    public TrackList(List<?> tracks) {
        this.tracks = tracks;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TrackList && tracks.equals(((TrackList) other).tracks);
    }

    @Override
    public int hashCode() {
        return tracks.hashCode();
    }
}
