package workproc;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's record of started work: each started id with the reason it was started for, and the
 * ids started in the foreground.
 */
public final class WorkProcessor {
    public final Map<WorkId, Integer> started = new ConcurrentHashMap<>();
    public final Set<WorkId> foreground = ConcurrentHashMap.newKeySet();

    public void startWork(WorkId id, boolean inForeground, int reason) {
        started.put(id, reason);
        if (inForeground) {
            foreground.add(id);
        }
    }
}
