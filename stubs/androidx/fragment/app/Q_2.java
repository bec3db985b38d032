// Stand-in for the fragment manager's store of retained fragments: only the members this app uses.
package androidx.fragment.app;

public class Q_2 {
    /** Drops a retained fragment. This stand-in retains nothing, so there is nothing to drop. */
    public void f(v_2 fragment) {
    }
}
