package sheet;

/**
 * What a bottom sheet's inset handler works on: the sheet's behaviour and whether the gesture
 * inset is taken into it.
 */
public final class InsetsHandlerState {
    public final Object behavior;
    public final boolean handleGestureInsets;

    public InsetsHandlerState(Object behavior, boolean handleGestureInsets) {
        this.behavior = behavior;
        this.handleGestureInsets = handleGestureInsets;
    }
}
