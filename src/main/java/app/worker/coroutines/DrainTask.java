package app.worker.coroutines;

import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.atomic.AtomicBoolean;

import app.database.generated.SessionRegistry;
import app.events.ControllerRegistration;
import app.events.PendingCommand;

/**
 * Runs one queued command of a registration. When the command is done while the drain loop's own
 * postOrRun is still running, the loop is told to take the next one; later, this drains again.
 */
public final class DrainTask implements Runnable {
    public final SessionRegistry registry;
    public final PendingCommand pendingCommand;
    public final AtomicBoolean runningInline;
    public final ControllerRegistration controllerRegistration;
    public final AtomicBoolean continueDraining;
    public final int kind;

    public DrainTask(SessionRegistry registry, PendingCommand pendingCommand, AtomicBoolean runningInline, ControllerRegistration controllerRegistration, AtomicBoolean continueDraining, int kind) {
        this.registry = registry;
        this.pendingCommand = pendingCommand;
        this.runningInline = runningInline;
        this.controllerRegistration = controllerRegistration;
        this.continueDraining = continueDraining;
        this.kind = kind;
    }

    @Override
    public void run() {
        pendingCommand.run().addListener(() -> {
            synchronized (registry.lock) {
                if (runningInline.get()) {
                    continueDraining.set(true);
                } else {
                    registry.drainQueue(controllerRegistration);
                }
            }
        }, MoreExecutors.directExecutor());
    }
}
