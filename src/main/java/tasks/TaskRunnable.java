package tasks;

import android.app.Application;

import recreate.RecreateCallbacks;

/**
 * A step of recreating an activity, chosen by kind: 1 hands the callbacks (a) the token (b) of
 * the activity being relaunched, 2 unregisters the callbacks (b) from the application (a).
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object a;
    public final Object b;

    public TaskRunnable(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                ((RecreateCallbacks) a).token = b;
                return;
            default:
                ((Application) a).unregisterActivityLifecycleCallbacks((RecreateCallbacks) b);
        }
    }
}
