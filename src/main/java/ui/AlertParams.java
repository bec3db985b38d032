package ui;

import android.view.View;

/**
 * The title and custom view that DialogBuilder puts into its dialog.
 */
public class AlertParams {
    public CharSequence title;
    public View view;
}
