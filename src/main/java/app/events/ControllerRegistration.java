/*
 * Bundles the mutable state the session registry keeps for one controller: the granted session and
 * player command sets, a second player command set, and a first-in, first-out queue of pending
 * commands that DrainTask works through.
 */
package app.events;

import java.util.ArrayDeque;

import player.PlayerCommands;

/** What the registry keeps for one controller: its command sets and its queue of commands. */
public final class ControllerRegistration {
    public final Object controller;
    public final ControllerCallbacks callbacks;
    public SessionCommands sessionCommands;
    public PlayerCommands playerCommands;
    /**
     * Starts as EMPTY rather than null, so it can be read before anything is assigned.
     */
    public PlayerCommands pendingPlayerCommands = PlayerCommands.EMPTY;
    /**
     * Worked one command at a time through the registry's drainQueue.
     */
    public final ArrayDeque<PendingCommand> commandQueue = new ArrayDeque<>();
    public boolean draining;

    public ControllerRegistration(Object controller, ControllerCallbacks callbacks, SessionCommands sessionCommands, PlayerCommands playerCommands) {
        this.controller = controller;
        this.callbacks = callbacks;
        this.sessionCommands = sessionCommands;
        this.playerCommands = playerCommands;
    }
}
