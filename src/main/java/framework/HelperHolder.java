package framework;

/**
 * Caches the helper of the database opened last.
 */
public final class HelperHolder {
    public FrameworkHelper helper;
}
