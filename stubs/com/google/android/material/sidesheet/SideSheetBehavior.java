// Stand-in for the Material side sheet behaviour: only the members this app uses.
package com.google.android.material.sidesheet;

import drag.DragHelper;

public class SideSheetBehavior {
    /** Moves the sheet while it settles; null before the sheet is laid out. */
    public DragHelper i;
    /** The sheet's state; 2 is settling. */
    public int h;

    /** Sets the sheet's state. */
    public void r(int state) {
        h = state;
    }
}
