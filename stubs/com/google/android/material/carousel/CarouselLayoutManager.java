// Stand-in for the Material carousel layout manager: only the members this app uses.
package com.google.android.material.carousel;

public class CarouselLayoutManager {
    /** Refreshes the keylines; this stand-in lays nothing out. */
    public void l0() {
    }
}
