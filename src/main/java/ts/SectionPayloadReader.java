package ts;

import extractor.OutputSink;

import mediautil.ByteReader;
import mediautil.TimestampShifter;

/**
 * Reads the payload of complete PSI sections of one PID.
 */
public interface SectionPayloadReader {
    void init(TimestampShifter timestampShifter, OutputSink outputSink, TrackIdSource trackIdSource);

    /**
     * Reads one whole section, from its table_id byte on, without its CRC_32.
     */
    void parsePatSection(ByteReader data);
}
