/*
 * Event that, when dispatched, casts the given listener to StateListener and passes it the stored
 * track type and new boolean state through onTrackStateChanged.
 */
package app.events;

import util.ListenerEvent;

public final class BooleanEventAction implements ListenerEvent {

    public final boolean newState;
    public final int trackType;

    public BooleanEventAction(int trackType, boolean newState) {
        this.newState = newState;
        this.trackType = trackType;
    }

    @Override
    public final void accept(Object listener) {
        ((StateListener) listener).onTrackStateChanged(this.trackType, this.newState);
    }
}
