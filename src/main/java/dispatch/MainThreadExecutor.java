package dispatch;

import android.os.Handler;

import app.database.generated.SessionRegistry;

import java.util.concurrent.Executor;

/**
 * Runs tasks on the main thread. Kind 2, the one the app builds, posts them through the main
 * looper's Handler that the registry holds in bundlesOrCallbacks.
 */
public final class MainThreadExecutor implements Executor {
    public final int kind;
    public final SessionRegistry registry;

    public MainThreadExecutor(int kind, SessionRegistry registry) {
        this.kind = kind;
        this.registry = registry;
    }

    @Override
    public void execute(Runnable runnable) {
        ((Handler) registry.bundlesOrCallbacks).post(runnable);
    }
}
