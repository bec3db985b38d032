package util;

/** An event delivered to one listener at a time. */
public interface ListenerEvent {
    void accept(Object listener);
}
