package app.events;

/** Work done on a controller. */
public interface ControllerAction {
    void accept(TrackController controller);
}
