package tsreader;

import extractor.OutputSink;

import mediautil.ByteReader;
import mediautil.TimestampShifter;

import ts.FilterHost;
import ts.SectionPayloadReader;
import ts.TrackIdSource;

/**
 * The reader of one program map table, registered under its PID by the PAT reader. The program's
 * streams are not read here; a program map section (table id 2) only marks the table as read: its
 * reader leaves the host and remainingTables drops by one.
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
        if (data.readUnsignedByte() == 2) {
            host.readers.remove(pid);
            host.remainingTables--;
        }
    }
}
