package app.util;

/**
 * Marks a view through its R.id.tag.
 */
public final class ErrorTag {
}
