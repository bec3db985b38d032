package emoji;

/**
 * The emoji font loader's font helper. The load builds the typeface through
 * compat.TypefaceFactory itself, so the helper only has to be present.
 */
public final class FontRequestHelper {
}
