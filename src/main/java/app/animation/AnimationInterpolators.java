package app.animation;

import android.view.animation.LinearInterpolator;

/** Interpolators shared by the app's animations. */
public final class AnimationInterpolators {
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();

    private AnimationInterpolators() {
    }
}
