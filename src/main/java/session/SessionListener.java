/*
 * A callback handed one result, typed only as Object.
 */
package session;

public interface SessionListener {
    void onResult(Object result);
}
