package playback;

/** Counts the milliseconds of output since the owner's state was last flagged for a reset. */
public final class OutputTracker {
    public final Owner owner;
    public long elapsedMillis;

    public OutputTracker(Owner owner) {
        this.owner = owner;
    }

    /** The output the tracker belongs to; target is its OutputState. */
    public static final class Owner {
        public final Object target;

        public Owner(Object target) {
            this.target = target;
        }
    }
}
