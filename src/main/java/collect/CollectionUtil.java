package collect;

import kotlin.collections.ArraysKt;

public final class CollectionUtil {
    private CollectionUtil() {
    }

    /** Whether the array holds an element equal to value (null matches null). */
    public static <T> boolean contains(T[] array, T value) {
        return ArraysKt.contains(array, value);
    }
}
