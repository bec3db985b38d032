package app.shape;

import app.worker.coroutines.ShapeTreatment;

/**
 * The corner treatment a new shape starts with.
 */
public final class DefaultShapeTreatment implements ShapeTreatment {
}
