package results;

/**
 * The single value of a block that returns nothing (Kotlin's Unit).
 */
public final class Done {
    public static final Done INSTANCE = new Done();

    private Done() {
    }
}
