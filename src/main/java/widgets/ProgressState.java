package widgets;

/**
 * The download progress shown by a ProgressView, in percent.
 */
public final class ProgressState {
    public int value;
}
