package workrun;

import workproc.WorkId;
import workproc.WorkProcessor;

/**
 * Starts the work on the processor when run, passing the flag and reason on unchanged.
 */
public final class StartWorkTask implements Runnable {
    public final WorkProcessor processor;
    public final WorkId id;
    public final boolean inForeground;
    public final int reason;

    public StartWorkTask(WorkProcessor processor, WorkId id, boolean inForeground, int reason) {
        this.processor = processor;
        this.id = id;
        this.inForeground = inForeground;
        this.reason = reason;
    }

    @Override
    public void run() {
        processor.startWork(id, inForeground, reason);
    }
}
