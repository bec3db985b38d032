package network;

/** A failure that sending the request again may mend: a timeout, a server error, refused auth. */
public class RetryableError extends RequestError {
}
