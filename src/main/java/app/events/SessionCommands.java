package app.events;

import com.google.common.collect.ImmutableSet;

import java.util.Collection;

/** The session commands granted to a controller. */
public final class SessionCommands {
    public final ImmutableSet<SessionCommand> commands;

    public SessionCommands(Collection<SessionCommand> commands) {
        this.commands = ImmutableSet.copyOf(commands);
    }
}
