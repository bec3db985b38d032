package netio;

import network.HeaderEntry;

import java.io.InputStream;
import java.util.List;

/**
 * An HTTP response as it came in: status, headers, and the body stream not yet read (null when
 * there is no body) with its length (-1 when unknown).
 */
public final class RawResponse {
    public final int statusCode;
    public final List<HeaderEntry> headers;
    public final InputStream content;
    public final int contentLength;

    public RawResponse(int statusCode, List<HeaderEntry> headers, InputStream content, int contentLength) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.content = content;
        this.contentLength = contentLength;
    }
}
