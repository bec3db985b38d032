/*
 * Does its work at class load: the static block sets MSG_WHAT to 0, touches the shared linear
 * interpolator, and creates a Handler bound to the main looper with a MainHandlerCallback.
 */
package app.threading;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

import app.animation.AnimationInterpolators;

public abstract class MainThreadHandler {
    public static final int MSG_WHAT;

    static {
        MSG_WHAT = 0;
        // Read only so that the interpolator holder gets initialized.
        LinearInterpolator interpolator = AnimationInterpolators.linearInterpolator;
        new Handler(Looper.getMainLooper(), new MainHandlerCallback());
    }
}
