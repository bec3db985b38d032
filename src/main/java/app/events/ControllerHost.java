package app.events;

import android.os.Handler;

/** Where a controller lives: the handler of its looper and the listener it tells. */
public final class ControllerHost {
    public final Handler handler;
    public final ControllerListener listener;

    public ControllerHost(Handler handler, ControllerListener listener) {
        this.handler = handler;
        this.listener = listener;
    }
}
