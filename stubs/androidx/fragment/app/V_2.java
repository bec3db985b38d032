// Stand-in for the fragment state manager: only the members this app uses.
package androidx.fragment.app;

public class V_2 {
    /** The fragment it manages. */
    public v_2 c;
}
