package tsreader;

import extractor.OutputSink;

import mediautil.ByteReader;
import mediautil.TimestampShifter;

import ts.FilterHost;
import ts.SectionPayloadReader;
import ts.TrackIdSource;

/**
 * The reader of one program map table, registered under its PID by the PAT reader. Nothing in the
 * app hands it sections yet, so it keeps only its host and PID.
 */
public final class ProgramTableReader implements SectionPayloadReader {
    public final FilterHost host;
    public final int pid;

    public ProgramTableReader(FilterHost host, int pid) {
        this.host = host;
        this.pid = pid;
    }

    @Override
    public void init(TimestampShifter timestampShifter, OutputSink outputSink, TrackIdSource trackIdSource) {
    }

    @Override
    public void parsePatSection(ByteReader data) {
    }
}
