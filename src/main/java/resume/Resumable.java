package resume;

/**
 * A continuation: what a suspend block is bound to when it is created.
 */
public interface Resumable {
}
