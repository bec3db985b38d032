package workproc;

/**
 * Names one piece of work by the id of its work spec.
 */
public record WorkId(String workSpecId) {
}
