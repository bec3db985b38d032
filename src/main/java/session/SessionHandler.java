package session;

/** A session that is released once for each key that acquired it. */
public interface SessionHandler {
    void release(Object key);
}
