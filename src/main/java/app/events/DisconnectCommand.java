package app.events;

/** Tells the session a controller went away, unless the session was released meanwhile. */
public final class DisconnectCommand implements Runnable {
    public final SessionImpl sessionImpl;
    public final ControllerKey controllerKey;
    public final int kind;

    public DisconnectCommand(SessionImpl sessionImpl, ControllerKey controllerKey, int kind) {
        this.sessionImpl = sessionImpl;
        this.controllerKey = controllerKey;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!sessionImpl.isReleased()) {
            sessionImpl.onDisconnected(controllerKey);
        }
    }
}
