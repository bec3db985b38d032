package analytics;

import android.os.SystemClock;
import android.util.SparseLongArray;

import java.util.ArrayList;
import java.util.List;

import util.ListenerEvent;

/** Sends the player's analytics events to its listeners. */
public final class EventCollector {
    public final Listeners listeners = new Listeners();
    /** The time of the last event sent for each event flag. */
    public final SparseLongArray eventTimes = new SparseLongArray();

    public long currentEventTime() {
        return SystemClock.elapsedRealtime();
    }

    public void sendEvent(long eventTime, int eventFlag, ListenerEvent event) {
        eventTimes.put(eventFlag, eventTime);
        listeners.send(event);
    }

    public interface Listener {
        void onPlayerReleased();
    }

    /** Once released, the listeners are dropped and no event reaches them. */
    public static final class Listeners {
        private final List<Listener> listeners = new ArrayList<>();

        public void add(Listener listener) {
            listeners.add(listener);
        }

        public void send(ListenerEvent event) {
            for (Listener listener : listeners) {
                event.accept(listener);
            }
        }

        public void release() {
            listeners.clear();
        }
    }
}
