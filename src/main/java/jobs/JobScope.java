package jobs;

/**
 * The scope a suspend block is started in.
 */
public interface JobScope {
}
