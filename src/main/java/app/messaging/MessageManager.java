package app.messaging;

/** Holds the monitor that message handling synchronizes on. */
public final class MessageManager {
    public final Object monitor = new Object();
}
