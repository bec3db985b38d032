// Stand-in for the activity's fully-drawn reporter: only the members this app uses.
package androidx.activity;

public class n_2 {
    /** Set once the posted report has run. */
    public boolean reported;

    /** Runs the posted report. */
    public static void a(n_2 reporter) {
        reporter.reported = true;
    }
}
