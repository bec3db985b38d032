/*
 * Wraps window insets in an InsetsImpl, which inset reads by type mask go through.
 */
package insets;

import android.view.WindowInsets;

/**
 * The window insets handed to an InsetsListener.
 */
public final class WindowInsetsHolder {
    public final InsetsImpl impl;

    public WindowInsetsHolder(WindowInsets insets) {
        this.impl = new InsetsImpl(insets);
    }

    /**
     * Reads the bottom system-window inset, in pixels, straight from impl's WindowInsets.
     */
    public int systemWindowBottom() {
        return impl.insets.getSystemWindowInsetBottom();
    }
}
