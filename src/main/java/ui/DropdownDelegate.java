package ui;

import android.view.View;
import android.widget.AutoCompleteTextView;

/** Keeps a dropdown field's arrow icon in step with its popup. */
public final class DropdownDelegate {
    public final AutoCompleteTextView autoComplete;
    private final View icon;
    /** Whether the popup was showing when last looked at. */
    public boolean popupShowing;

    public DropdownDelegate(AutoCompleteTextView autoComplete, View icon) {
        this.autoComplete = autoComplete;
        this.icon = icon;
    }

    /** Marks the arrow icon activated while the popup shows. */
    public void updateIcon(boolean showing) {
        icon.setActivated(showing);
    }
}
