package coroutines;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

public final class DispatcherUtil {
    private DispatcherUtil() {
    }

    /** A coroutine dispatcher that runs its coroutines on the executor (asCoroutineDispatcher). */
    public static CoroutineDispatcher fromExecutor(Executor executor) {
        return ExecutorsKt.from(executor);
    }
}
