package retry;

import network.RequestError;

/** Why an attempt failed ("socket", "auth", "network") and the error to retry with. */
public final class RetryAttempt {
    public final String reason;
    public final RequestError error;

    /** kind is 3 at every call, the only kind there is. */
    public RetryAttempt(String reason, RequestError error, int kind) {
        this.reason = reason;
        this.error = error;
    }
}
