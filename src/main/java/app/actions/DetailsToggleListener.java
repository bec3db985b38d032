package app.actions;

import android.view.View;

/**
 * Kind 0: shows the details view when it is hidden and hides it when it is shown.
 */
public final class DetailsToggleListener implements View.OnClickListener {
    public final View details;
    public final int kind;

    public DetailsToggleListener(View details, int kind) {
        this.details = details;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        details.setVisibility(details.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
