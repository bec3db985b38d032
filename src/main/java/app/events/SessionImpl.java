package app.events;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import player.PlayerCommands;

/**
 * The media session: its player, the handler its work runs on, and what its controllers did.
 */
public final class SessionImpl {
    public final PlayerWrapper playerWrapper;
    public final Handler applicationHandler;
    /** The controller whose command is running, null between commands. */
    public ControllerKey controllerForCurrentRequest;
    /** The player commands each controller used, as handed over on its release. */
    public final Map<ControllerKey, PlayerCommands> finishedInteractions = new HashMap<>();
    public final List<ControllerKey> disconnectedControllers = new ArrayList<>();
    private boolean released;

    public SessionImpl(PlayerWrapper playerWrapper, Handler applicationHandler) {
        this.playerWrapper = playerWrapper;
        this.applicationHandler = applicationHandler;
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        released = true;
    }

    public void onPlayerInteractionFinished(ControllerKey controllerKey, PlayerCommands playerCommands) {
        finishedInteractions.put(controllerKey, playerCommands);
    }

    public void onDisconnected(ControllerKey controllerKey) {
        disconnectedControllers.add(controllerKey);
    }

    /** The session's view of the player: the commands it offers now. */
    public static final class PlayerWrapper {
        private final PlayerCommands availableCommands;

        public PlayerWrapper(PlayerCommands availableCommands) {
            this.availableCommands = availableCommands;
        }

        public PlayerCommands getAvailableCommands() {
            return availableCommands;
        }
    }
}
