package app.events;

import java.util.ArrayDeque;

/** Gathers updates to the session and applies them together, in the order given. */
public final class SessionUpdater {
    public final ArrayDeque<Runnable> updates = new ArrayDeque<>();

    public static void process(SessionUpdater updater) {
        Runnable update;
        while ((update = updater.updates.poll()) != null) {
            update.run();
        }
    }
}
