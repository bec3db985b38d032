/*
 * Applies a replacement track list to a connected TrackController. The list becomes the audio list
 * when type is 0 and the video list for any other type. Resolved tracks are then rebuilt from both
 * lists plus the controller's extras and filter, and the host listener hears onTracksChanged only
 * if the merged result differs. A result is always sent back under eventId while connected. When
 * the controller is not connected, nothing changes and no result is sent.
 */
package app.events;

import android.os.Looper;

import java.util.Objects;

import futures.ResultFuture;
import lists.TrackList;
import lists.TrackLists;
import app.util.Checks;

public final class TrackUpdateAction implements ControllerAction {

    /**
     * type picks which list source replaces (0 audio, anything else video); eventId tags the
     * result sent back.
     */
    public final int type, eventId;
    public final TrackList source;

    public TrackUpdateAction(int id, TrackList source, int type) {
        this.type = type;
        this.eventId = id;
        this.source = source;
    }

    @Override
    public final void accept(TrackController controller) {
        switch (type) {
            case 0:
                if(controller.isConnected()) {
                    // Kept before merging so the new merge can be compared with it; Objects.equals
                    // also handles a null previous value.
                    TrackList previousResolvedTracks = controller.resolvedTracks;
                    TrackList audioTracks = source;
                    controller.audioTracks = TrackLists.copyOf(audioTracks);
                    // The video list, extras and filter are read unchanged from the controller, so
                    // only the audio input differs from the last merge.
                    controller.resolvedTracks = TrackController.mergeTracks(
                            audioTracks,
                            controller.videoTracks,
                            controller.trackExtras,
                            controller.trackFilter);
                    boolean unchanged = Objects.equals(controller.resolvedTracks, previousResolvedTracks);
                    ControllerHost host = controller.host;
                    // Listeners are only notified on the host's looper thread.
                    Checks.checkState(Looper.myLooper() == host.handler.getLooper());
                    ControllerListener listener = host.listener;
                    ResultFuture result = ControllerListener.immediateResult();
                    // The listener fires only on a real change, but the result below is sent
                    // either way so the requester of eventId still gets its answer.
                    if (!unchanged) {
                        listener.onTracksChanged();
                    }
                    controller.sendResult(eventId, result);
                }
                break;
            default:
                if(controller.isConnected()) {
                    TrackList previousResolvedTracks = controller.resolvedTracks;
                    TrackList videoTracks = source;
                    controller.videoTracks = TrackLists.copyOf(videoTracks);
                    controller.resolvedTracks = TrackController.mergeTracks(
                            controller.audioTracks,
                            videoTracks,
                            controller.trackExtras,
                            controller.trackFilter);
                    boolean unchanged = Objects.equals(controller.resolvedTracks, previousResolvedTracks);
                    ControllerHost host = controller.host;
                    // Listeners are only notified on the host's looper thread.
                    Checks.checkState(Looper.myLooper() == host.handler.getLooper());
                    ControllerListener listener = host.listener;
                    ResultFuture result = ControllerListener.immediateResult();
                    if (!unchanged) {
                        listener.onTracksChanged();
                    }
                    controller.sendResult(eventId, result);
                }
                break;
        }
    }
}
