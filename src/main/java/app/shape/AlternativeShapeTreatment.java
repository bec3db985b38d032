package app.shape;

import app.worker.coroutines.ShapeTreatment;

/**
 * The other corner treatment a shape may take instead of the default one.
 */
public final class AlternativeShapeTreatment implements ShapeTreatment {
}
