// Stand-in for the process lifecycle owner: only the members this app uses.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class F_2 {
    /** Resumed activities. */
    public int n;
    /** Started activities. */
    public int m;
    /** ON_PAUSE was sent. */
    public boolean o;
    /** ON_STOP was sent. */
    public boolean p;
    public final Registry r = new Registry();

    /** The lifecycle registry: it keeps the events handed to it, in order. */
    public static class Registry {
        public final List<m_2> events = new ArrayList<>();

        public void d(m_2 event) {
            events.add(event);
        }
    }
}
