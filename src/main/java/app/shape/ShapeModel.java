package app.shape;

import app.worker.coroutines.ShapeTreatment;

/**
 * A shape's four corners (treatment and size each) and four edges.
 */
public final class ShapeModel {
    public ShapeTreatment firstTreatment;
    public ShapeTreatment secondTreatment;
    public ShapeTreatment thirdTreatment;
    public ShapeTreatment fourthTreatment;
    public ShapeSize firstSize;
    public ShapeSize secondSize;
    public ShapeSize thirdSize;
    public ShapeSize fourthSize;
    public ShapeEdge firstEdge;
    public ShapeEdge secondEdge;
    public ShapeEdge thirdEdge;
    public ShapeEdge fourthEdge;

    /**
     * Kind 0, the only one used, leaves every slot empty for the caller to fill.
     */
    public ShapeModel(int kind) {
    }
}
