package network;

/**
 * How often a request is sent again and how long each attempt may take: every retry doubles the
 * timeout, and once maxRetries retries are used up the next failure is thrown.
 */
public final class RetryStrategy {
    private final int maxRetries;
    private int currentTimeout;
    private int currentRetryCount;

    public RetryStrategy(int initialTimeoutMs, int maxRetries) {
        this.currentTimeout = initialTimeoutMs;
        this.maxRetries = maxRetries;
    }

    public int currentTimeout() {
        return currentTimeout;
    }

    public int currentRetryCount() {
        return currentRetryCount;
    }

    /** Prepares the next attempt, or throws error when no retry is left. */
    public void retry(RequestError error) throws RequestError {
        currentRetryCount++;
        currentTimeout *= 2;
        if (currentRetryCount > maxRetries) {
            throw error;
        }
    }
}
