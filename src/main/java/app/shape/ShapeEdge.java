package app.shape;

/**
 * How one side of a shape is drawn, by the value it was made with.
 */
public final class ShapeEdge {
    public final int value;

    public ShapeEdge(int value) {
        this.value = value;
    }
}
