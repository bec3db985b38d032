package analytics;

import util.ListenerEvent;

/** The analytics event of the given kind; kind 18 tells a listener the player was released. */
public final class EventAction implements ListenerEvent {
    public final int kind;

    public EventAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object listener) {
        ((EventCollector.Listener) listener).onPlayerReleased();
    }
}
