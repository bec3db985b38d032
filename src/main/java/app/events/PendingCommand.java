package app.events;

import com.google.common.util.concurrent.ListenableFuture;

/** A command queued for a controller; the future it returns is done when the command is. */
public interface PendingCommand {
    ListenableFuture<?> run();
}
