package ui;

import android.view.View;

/** Shows or hides a text field's clear-text icon. */
public final class ClearIconDelegate {
    private final View icon;

    public ClearIconDelegate(View icon) {
        this.icon = icon;
    }

    public void setIconVisible(boolean visible) {
        icon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
