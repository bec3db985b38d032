package network;

import java.util.List;

/** The result of a request: the body, whether it came from the cache after a 304, and the headers. */
public final class ResponseData {
    public final byte[] data;
    public final boolean notModified;
    public final List<HeaderEntry> headers;

    public ResponseData(byte[] data, boolean notModified, List<HeaderEntry> headers) {
        this.data = data;
        this.notModified = notModified;
        this.headers = headers;
    }
}
