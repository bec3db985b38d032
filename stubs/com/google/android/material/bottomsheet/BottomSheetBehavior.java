// Stand-in for the Material bottom sheet behaviour: only the members this app uses.
package com.google.android.material.bottomsheet;

public class BottomSheetBehavior {
    /** Top system bar inset. */
    public int w;
    /** Bottom system window inset. */
    public int v;
    /** Bottom gesture inset. */
    public int m;
    /** Pad the bottom, left and right by the insets. */
    public boolean o;
    public boolean p;
    public boolean q;
    /** Set the left, right and top margins to the insets. */
    public boolean s;
    public boolean t;
    public boolean u;

    /** Updates the peek height after the insets changed; the stand-in has no sheet to measure. */
    public void J() {
    }
}
