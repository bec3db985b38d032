package jobs;

import java.util.concurrent.CancellationException;

/**
 * A job that can be cancelled, with or without a cause.
 */
public interface CancellableJob {
    void cancel(CancellationException cause);
}
