package sheet;

import android.view.View;

import app.dispatch.DispatchRunnable;

import com.google.android.material.sidesheet.SideSheetBehavior;

/** Keeps a side sheet settling toward its target state, one animation frame at a time (DispatchRunnable kind 22). */
public final class SettleRunnable {
    public final SideSheetBehavior behavior;
    private final View sheet;
    public int targetState;
    /** A settling step is posted and has not run yet. */
    public boolean posted;

    public SettleRunnable(SideSheetBehavior behavior, View sheet) {
        this.behavior = behavior;
        this.sheet = sheet;
    }

    /** Settles toward the state on the sheet's next animation frame, posting a step unless one is waiting. */
    public void settleTo(int state) {
        targetState = state;
        if (!posted) {
            sheet.postOnAnimation(new DispatchRunnable(22, this));
            posted = true;
        }
    }
}
