package app.events;

/** The callbacks kept for one registered controller; released once it is unregistered. */
public final class ControllerCallbacks {
    public boolean released;

    public void release() {
        released = true;
    }
}
