/*
 * Shows a ProgressState's value on a progress bar by passing it straight to setProgress.
 */
package widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A progress bar that shows a ProgressState.
 */
public final class ProgressView extends ProgressBar {

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * setProgress clamps values outside the bar's range.
     */
    public void apply(ProgressState state) {
        setProgress(state.value);
    }
}
