// Stand-in for the Material time picker piece that kind 8 updates: only the members this app uses.
package com.google.android.material.timepicker;

public class e_2 {
    /** Updates the picker; this stand-in has nothing to update. */
    public void m() {
    }
}
