package recreate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches an activity being recreated below API 28. If the old instance is destroyed and then
 * paused without having started, the framework would not stop it, so its stop is queued here.
 */
public final class RecreateCallbacks implements Application.ActivityLifecycleCallbacks {
    /** The token of the activity being recreated, set once the relaunch is under way. */
    public Object token;
    private Activity activity;
    private final int activityHash;
    private boolean started;
    private boolean destroyed;
    private boolean stopQueued;

    public RecreateCallbacks(Activity activity) {
        this.activity = activity;
        this.activityHash = activity.hashCode();
    }

    @Override
    public void onActivityStarted(Activity started) {
        if (activity == started) {
            this.started = true;
        }
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        if (activity == destroyed) {
            activity = null;
            this.destroyed = true;
        }
    }

    @Override
    public void onActivityPaused(Activity paused) {
        if (destroyed && !stopQueued && !started && queueStop(paused)) {
            stopQueued = true;
            token = null;
        }
    }

    private boolean queueStop(Activity paused) {
        try {
            final Object pausedToken = ActivityRecreateHelper.tokenField.get(paused);
            if (pausedToken != token || paused.hashCode() != activityHash) {
                return false;
            }
            final Object thread = ActivityRecreateHelper.threadField.get(paused);
            ActivityRecreateHelper.mainHandler.postAtFrontOfQueue(() -> stop(thread, pausedToken));
            return true;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    private static void stop(Object thread, Object token) {
        try {
            if (ActivityRecreateHelper.stopMethod != null) {
                ActivityRecreateHelper.stopMethod.invoke(thread, token, false, "recreation");
            } else {
                ActivityRecreateHelper.legacyStopMethod.invoke(thread, token, false);
            }
        } catch (ReflectiveOperationException ignored) {
            // The activity could not be stopped; the relaunch goes on without it.
        }
    }

    @Override
    public void onActivityCreated(Activity created, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity resumed) {
    }

    @Override
    public void onActivityStopped(Activity stopped) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
