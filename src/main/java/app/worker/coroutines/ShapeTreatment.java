package app.worker.coroutines;

/**
 * How a shape's corner is drawn.
 */
public interface ShapeTreatment {
}
