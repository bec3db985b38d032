package mediautil;

/**
 * Shifts a stream's sample timestamps onto the player's timeline; handed to section readers at
 * init.
 */
public final class TimestampShifter {
}
