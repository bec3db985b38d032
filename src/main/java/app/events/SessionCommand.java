package app.events;

import java.util.Objects;

/**
 * A command a controller may send. Code 0 is a custom command, told apart by its action.
 */
public final class SessionCommand {
    public final int commandCode;
    public final String customAction;

    public SessionCommand(int commandCode, String customAction) {
        this.commandCode = commandCode;
        this.customAction = customAction;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SessionCommand
                && ((SessionCommand) other).commandCode == commandCode
                && Objects.equals(((SessionCommand) other).customAction, customAction);
    }

    @Override
    public int hashCode() {
        return Objects.hash(commandCode, customAction);
    }
}
