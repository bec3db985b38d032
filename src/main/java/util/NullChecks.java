package util;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin's null checks, as compiled Kotlin code calls them.
 */
public final class NullChecks {
    /**
     * Throws Kotlin's message for a null parameter, naming the method that called this one.
     */
    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[2];
            throw new NullPointerException("Parameter specified as non-null is null: method "
                    + caller.getClassName() + "." + caller.getMethodName() + ", parameter " + name);
        }
    }

    public static void checkValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
