package network;

/**
 * A request that failed for good; the subclasses tell how.
 */
public class RequestError extends Exception {
    public RequestError() {
    }

    public RequestError(Throwable cause) {
        super(cause);
    }
}
