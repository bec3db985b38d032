package ts;

/**
 * The reader registered for a PID that carries PSI sections; its sections go to payloadReader.
 */
public final class SectionReader {
    public final SectionPayloadReader payloadReader;

    public SectionReader(SectionPayloadReader payloadReader) {
        this.payloadReader = payloadReader;
    }
}
