package request;

import network.CacheEntry;
import network.RetryStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * A GET of url: the cached entry to revalidate (or null), the retry strategy that sets each
 * attempt's timeout, and the markers that record what happened to it.
 */
public final class HttpRequest {
    public final String url;
    public final CacheEntry cacheEntry;
    public final RetryStrategy retryStrategy;
    public final List<String> markers = new ArrayList<>();

    public HttpRequest(String url, CacheEntry cacheEntry, RetryStrategy retryStrategy) {
        this.url = url;
        this.cacheEntry = cacheEntry;
        this.retryStrategy = retryStrategy;
    }

    public void addMarker(String marker) {
        markers.add(marker);
    }

    @Override
    public String toString() {
        return url;
    }
}
