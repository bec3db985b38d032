package ts;

/**
 * Hands out track ids to a transport stream's readers; handed to section readers at init.
 */
public final class TrackIdSource {
}
