package drag;

import android.view.View;
import android.widget.OverScroller;

/** Moves a captured view along its scroller while the view settles. */
public final class DragHelper {
    private final View capturedView;
    public final OverScroller scroller;

    public DragHelper(View capturedView) {
        this.capturedView = capturedView;
        this.scroller = new OverScroller(capturedView.getContext());
    }

    /** Moves the view to where the scroller is now; true while it has further to go. */
    public boolean continueSettling() {
        if (!scroller.computeScrollOffset()) {
            return false;
        }
        capturedView.offsetLeftAndRight(scroller.getCurrX() - capturedView.getLeft());
        capturedView.offsetTopAndBottom(scroller.getCurrY() - capturedView.getTop());
        return !scroller.isFinished();
    }
}
