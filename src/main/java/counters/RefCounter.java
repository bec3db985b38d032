package counters;

/** A count of references held. */
public final class RefCounter {
    public int count;

    public RefCounter(int count) {
        this.count = count;
    }
}
