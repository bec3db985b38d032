package insets;

import android.graphics.Insets;
import android.view.WindowInsets;

/**
 * Reads the insets of one WindowInsets by type mask.
 */
public final class InsetsImpl {
    public final WindowInsets insets;

    public InsetsImpl(WindowInsets insets) {
        this.insets = insets;
    }

    /**
     * typeMask combines WindowInsets.Type values, e.g. 7 for the system bars.
     */
    public Insets getInsets(int typeMask) {
        return insets.getInsets(typeMask);
    }
}
