package helpers;

import com.google.common.io.ByteStreams;

import netio.RawResponse;

import network.CacheEntry;
import network.HeaderEntry;
import network.ResponseData;

import request.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Helpers of the request loop: the answer to a 304 and reading a response body.
 */
public final class DatabaseUtil {
    private DatabaseUtil() {
    }

    /** A 304 answers with the cached body (null when the request had no cache entry). */
    public static ResponseData notModified(HttpRequest request, List<HeaderEntry> headers) {
        CacheEntry entry = request.cacheEntry;
        return new ResponseData(entry == null ? null : entry.data, true, headers);
    }

    /**
     * Reads the body to its end and closes it; contentLength (-1 when unknown) sizes the buffer.
     * The holder's RawResponse is passed along and not needed for the read.
     */
    public static byte[] readFully(InputStream in, int contentLength, RawResponse holderResponse) throws IOException {
        try (InputStream body = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream(contentLength > 0 ? contentLength : 1024);
            ByteStreams.copy(body, out);
            return out.toByteArray();
        }
    }
}
