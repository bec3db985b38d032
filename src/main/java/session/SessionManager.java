package session;

import java.util.HashSet;
import java.util.Set;

/** Keeps the session references not yet released. */
public final class SessionManager {
    public final Set<SessionReference> references = new HashSet<>();
}
