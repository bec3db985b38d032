package extractor;

/**
 * Receives the tracks an extractor finds; handed to section readers at init.
 */
public interface OutputSink {
}
