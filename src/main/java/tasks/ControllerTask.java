/*
 * Runs a task with the session's controllerForCurrentRequest holding the given key, then sets that
 * field to null.
 */
package tasks;

import app.events.ControllerKey;
import app.events.SessionImpl;

/** Runs a task with the session's current request set to the given controller. */
public final class ControllerTask implements Runnable {
    public final SessionImpl sessionImpl;
    public final ControllerKey controllerKey;
    public final Runnable task;

    public ControllerTask(SessionImpl sessionImpl, ControllerKey controllerKey, Runnable task) {
        this.sessionImpl = sessionImpl;
        this.controllerKey = controllerKey;
        this.task = task;
    }

    @Override
    public void run() {
        // Set first so code inside the task can read the key from the session.
        sessionImpl.controllerForCurrentRequest = controllerKey;
        task.run();
        sessionImpl.controllerForCurrentRequest = null;
    }
}
