/*
 * Runs as a queued command that looks up the session through the registry's weak reference. When
 * the session still exists, it records this controller's player commands there, replacing any
 * earlier entry for the same key.
 */
package app.events;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.lang.ref.WeakReference;

import app.database.generated.SessionRegistry;
import player.PlayerCommands;

/** Hands the player commands a controller gathered to the session, if it is still there. */
public final class ReleaseCommand implements PendingCommand {
    public final SessionRegistry registry;
    public final ControllerKey controllerKey;
    public final PlayerCommands playerCommands;

    public ReleaseCommand(SessionRegistry registry, ControllerKey controllerKey, PlayerCommands playerCommands) {
        this.registry = registry;
        this.controllerKey = controllerKey;
        this.playerCommands = playerCommands;
    }

    @Override
    public ListenableFuture<?> run() {
        // The reference is cleared once the session is garbage collected, so get() may give null,
        // and then the commands are dropped.
        SessionImpl sessionImpl = (SessionImpl) ((WeakReference) registry.sessionRef).get();
        if (sessionImpl != null) {
            sessionImpl.onPlayerInteractionFinished(controllerKey, playerCommands);
        }
        // Returns an already finished future even when nothing was handed over, so a listener
        // added with a direct executor, as DrainTask does, runs at once.
        return Futures.immediateVoidFuture();
    }
}
