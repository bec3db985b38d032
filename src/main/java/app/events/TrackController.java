package app.events;

import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import futures.ResultFuture;
import lists.TrackList;

/**
 * A controller's tracks: the audio and video lists it was given and the list merged from them.
 */
public final class TrackController {
    public final ControllerHost host;
    public final TrackList trackExtras;
    public final Predicate<Object> trackFilter;
    public TrackList audioTracks = new TrackList(ImmutableList.of());
    public TrackList videoTracks = new TrackList(ImmutableList.of());
    public TrackList resolvedTracks = new TrackList(ImmutableList.of());
    public boolean connected;
    /** Each answered event id with the value its result came to. */
    public final Map<Integer, Object> sentResults = new HashMap<>();

    public TrackController(ControllerHost host, TrackList trackExtras, Predicate<Object> trackFilter) {
        this.host = host;
        this.trackExtras = trackExtras;
        this.trackFilter = trackFilter;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Audio, then video, then the extra tracks, keeping those the filter accepts. */
    public static TrackList mergeTracks(TrackList audioTracks, TrackList videoTracks, TrackList trackExtras, Predicate<Object> trackFilter) {
        ImmutableList.Builder<Object> merged = ImmutableList.builder();
        for (TrackList trackList : new TrackList[] {audioTracks, videoTracks, trackExtras}) {
            for (Object track : trackList.tracks) {
                if (trackFilter.test(track)) {
                    merged.add(track);
                }
            }
        }
        return new TrackList(merged.build());
    }

    /** Answers the event once its result is done. */
    public void sendResult(int eventId, ResultFuture result) {
        result.addListener(() -> sentResults.put(eventId, Futures.getUnchecked(result)), MoreExecutors.directExecutor());
    }
}
