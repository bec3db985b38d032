package tracing;

/** The trace flags read around the emoji font's trace sections. */
public final class TraceHelper {
    public static int flags;
}
