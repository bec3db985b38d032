package countdown;

import com.google.common.util.concurrent.SettableFuture;

/** Counts pending units; result completes when the last one is done. */
public final class PendingCounter {
    public final Object lock = new Object();
    public long pending;
    public boolean cancelled;
    public Throwable failure;
    public final SettableFuture<Void> result = SettableFuture.create();

    public PendingCounter(long pending) {
        this.pending = pending;
    }

    public void complete() {
        result.set(null);
    }
}
