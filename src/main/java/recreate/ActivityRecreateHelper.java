/*
 * Resolves, once when the class initialises, the hidden Activity fields and ActivityThread methods
 * that RecreateCallbacks uses to stop an old activity by hand, and holds a main-looper handler for
 * posting that stop. Every lookup catches its failure and leaves the member null.
 */
package recreate;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The framework's ActivityThread members that recreating an activity below API 28 goes through,
 * found by reflection once; each is null where this platform lacks it.
 */
public final class ActivityRecreateHelper {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Must stay above the method fields: static initialisers run in textual order, and
     * threadMethod returns null for every method if targetClass is still null.
     */
    public static final Class<?> targetClass = activityThreadClass();
    /** Activity.mMainThread: the activity's ActivityThread. */
    public static final Field threadField = activityField("mMainThread");
    /** Activity.mToken. */
    public static final Field tokenField = activityField("mToken");
    /** performStopActivity(token, saveState, reason). */
    public static final Method stopMethod = threadMethod("performStopActivity", IBinder.class, boolean.class, String.class);
    /** performStopActivity(token, saveState), before the reason was added. */
    public static final Method legacyStopMethod = threadMethod("performStopActivity", IBinder.class, boolean.class);
    /** requestRelaunchActivity of API 26 and 27. */
    public static final Method relaunchMethod = threadMethod("requestRelaunchActivity", IBinder.class, List.class,
            List.class, int.class, boolean.class, Configuration.class, Configuration.class, boolean.class, boolean.class);

    private static Class<?> activityThreadClass() {
        try {
            return Class.forName("android.app.ActivityThread");
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static Field activityField(String name) {
        try {
            // getDeclaredField finds fields declared on Activity itself, not on subclasses;
            // setAccessible may throw at run time, hence the RuntimeException catch.
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    private static Method threadMethod(String name, Class<?>... parameterTypes) {
        if (targetClass == null) {
            return null;
        }
        try {
            // getDeclaredMethod needs the exact parameter types, so each signature variant is a
            // separate lookup that may fail on its own.
            Method method = targetClass.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
