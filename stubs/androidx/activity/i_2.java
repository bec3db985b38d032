// Stand-in for the activity's fully-drawn report executor: only the members this app uses.
package androidx.activity;

public class i_2 {
    /** The report waiting to run. */
    public Runnable n;
}
