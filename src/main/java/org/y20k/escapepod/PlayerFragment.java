/*
 * Inflates the player layout into a LayoutHolder that MainActivity reads for its status text,
 * keeps the holder's systemBars insets current on every insets pass, and attaches a
 * LayoutPaddingListener to global layout.
 */
package org.y20k.escapepod;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import app.R;
import app.dispatch.LayoutHolder;
import app.dispatch.LayoutPaddingListener;

/**
 * The player screen.
 */
public class PlayerFragment extends Fragment {
    private LayoutHolder layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_player, container, false);
        layout = new LayoutHolder(root);
        root.setOnApplyWindowInsetsListener((view, insets) -> {
            layout.systemBars = insets.getInsets(WindowInsets.Type.systemBars());
            // Passing the insets on to the view's default handling keeps the usual behaviour
            // besides recording them.
            return view.onApplyWindowInsets(insets);
        });
        root.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutPaddingListener(layout, 0));
        return root;
    }

    public LayoutHolder getLayout() {
        return layout;
    }
}
