/*
 * Wraps an immutable set of integer command codes for membership checks; EMPTY holds none, so its
 * contains is false for every code.
 */
package player;

import com.google.common.collect.ImmutableSet;

/**
 * A set of player command codes.
 */
public final class PlayerCommands {
    public static final PlayerCommands EMPTY = new PlayerCommands(ImmutableSet.of());

    public final ImmutableSet<Integer> flags;

    public PlayerCommands(ImmutableSet<Integer> flags) {
        this.flags = flags;
    }

    public boolean contains(int command) {
        return flags.contains(command);
    }
}
