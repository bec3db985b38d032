package app.events;

/**
 * Identifies one connected controller. Keys compare by identity, so each connection gets its own.
 */
public final class ControllerKey {
}
