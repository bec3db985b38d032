package player;

import android.os.Bundle;

/**
 * A custom command for the player: its action name and its arguments.
 */
public final class PlayerCommand {
    public final String action;
    public final Bundle args;

    public PlayerCommand(String action, Bundle args) {
        this.action = action;
        this.args = args;
    }
}
