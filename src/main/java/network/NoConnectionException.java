package network;

/** No response came at all, e.g. nothing listens at the address. */
public class NoConnectionException extends RequestError {
    public NoConnectionException(Throwable cause) {
        super(cause);
    }
}
