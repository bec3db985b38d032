package lists;

import com.google.common.collect.ImmutableList;

public final class TrackLists {
    private TrackLists() {
    }

    /** An unchangeable copy, so later changes to the given list do not reach it. */
    public static TrackList copyOf(TrackList trackList) {
        return new TrackList(ImmutableList.copyOf(trackList.tracks));
    }
}
