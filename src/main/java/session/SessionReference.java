package session;

/** A key's hold on a session, kept by its manager until released. */
public final class SessionReference {
    public final SessionManager manager;
    public final SessionHandler handler;
    public final Object key;
    public boolean released;

    public SessionReference(SessionManager manager, SessionHandler handler, Object key) {
        this.manager = manager;
        this.handler = handler;
        this.key = key;
        manager.references.add(this);
    }
}
