package widgets;

import android.view.View;

/**
 * The player sheet's behaviour: a disabled sheet takes no input.
 */
public final class SheetBehavior {
    private final View sheet;

    public SheetBehavior(View sheet) {
        this.sheet = sheet;
    }

    public void setEnabled(boolean enabled) {
        sheet.setEnabled(enabled);
    }
}
