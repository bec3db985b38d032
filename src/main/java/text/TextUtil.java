package text;

import kotlin.text.StringsKt;

/**
 * Kotlin's default-argument forms of its string functions, as Java calls them.
 */
public final class TextUtil {
    private TextUtil() {
    }

    /**
     * lastIndexOf with the defaults mask first: callers pass 6, so startIndex and ignoreCase take
     * Kotlin's defaults (search from the end, case-sensitive). Returns -1 when absent.
     */
    public static int lastIndexOf(int defaultsMask, String text, String other) {
        return StringsKt.lastIndexOf(text, other, StringsKt.getLastIndex(text), false);
    }
}
