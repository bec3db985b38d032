// Stand-in for the fragment: only the members this app uses.
package androidx.fragment.app;

import java.util.UUID;

import app.database.generated.SessionRegistry;

public class v_2 {
    /** The fragment's unique who. */
    public String q = UUID.randomUUID().toString();
    /** Added to a fragment store. */
    public boolean w;
    /** Retained across configuration changes. */
    public boolean N;
    /** The child fragment manager, whose store c holds the child fragments. */
    public final ChildManager G = new ChildManager();
    /** The view's lifecycle owner, set once the view exists. */
    public ViewOwner b0;
    /** The saved view state waiting to be restored. */
    public Object p;

    public static class ChildManager {
        public final SessionRegistry c = new SessionRegistry();
    }

    public static class ViewOwner {
        /** The view's saved-state controller. */
        public SavedStateController r;
    }

    public static class SavedStateController {
        /** Restores the view's saved state. Nothing in this app reads it back, so it is dropped. */
        public void c(Object state) {
        }
    }
}
