package extractor;

/**
 * A view's padding before any insets were added; start and end are relative to the layout
 * direction.
 */
public final class InitialPadding {
    public final int start;
    public final int end;
    public final int bottom;

    public InitialPadding(int start, int end, int bottom) {
        this.start = start;
        this.end = end;
        this.bottom = bottom;
    }
}
