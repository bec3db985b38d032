package network;

/**
 * A stored response: its body and the validators that let the server answer 304 instead of
 * sending the body again. etag null and lastModified 0 mean the server gave none.
 */
public final class CacheEntry {
    public final byte[] data;
    public final String etag;
    public final long lastModified;

    public CacheEntry(byte[] data, String etag, long lastModified) {
        this.data = data;
        this.etag = etag;
        this.lastModified = lastModified;
    }
}
