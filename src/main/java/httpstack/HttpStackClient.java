package httpstack;

import netio.RawResponse;

import network.HeaderEntry;

import request.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends a request over HttpURLConnection. The connect and read timeouts are the retry strategy's
 * current timeout, so each retry waits longer.
 */
public final class HttpStackClient {
    public RawResponse execute(HttpRequest request, Map<String, String> extraHeaders) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        int timeout = request.retryStrategy.currentTimeout();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        for (Map.Entry<String, String> header : extraHeaders.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        int statusCode = connection.getResponseCode();
        if (statusCode == -1) {
            throw new IOException("No valid HTTP response from " + request.url);
        }
        List<HeaderEntry> headers = new ArrayList<>();
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            // The status line comes under the null key.
            if (field.getKey() != null) {
                for (String value : field.getValue()) {
                    headers.add(new HeaderEntry(field.getKey(), value));
                }
            }
        }
        // Error statuses carry their body, if any, on the error stream.
        InputStream content = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
        return new RawResponse(statusCode, headers, content, connection.getContentLength());
    }
}
