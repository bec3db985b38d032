package insets;

import android.view.View;

/**
 * Applies window insets to a view and returns the insets to pass on.
 */
public interface InsetsListener {
    WindowInsetsHolder applyBottomSheetInsets(View view, WindowInsetsHolder insets);
}
