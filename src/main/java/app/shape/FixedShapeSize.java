package app.shape;

/**
 * A corner size that stays the same whatever the shape's bounds.
 */
public final class FixedShapeSize implements ShapeSize {
    public final float size;

    public FixedShapeSize(float size) {
        this.size = size;
    }
}
