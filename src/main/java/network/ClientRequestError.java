package network;

/** The server rejected the request itself (a 4xx status other than 401 and 403). */
public class ClientRequestError extends RequestError {
}
