/*
 * Checks by equals whether a Long array holds a value, so null matches null.
 */
package arrays;

import java.util.Arrays;

public final class ArrayHelpers {
    public static boolean contains(Long[] array, Long value) {
        return Arrays.asList(array).contains(value);
    }
}
