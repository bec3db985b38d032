package playback;

/** The audio output's state; resetPending asks for the output to be reset. */
public final class OutputState {
    public boolean resetPending;
}
