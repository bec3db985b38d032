// Stand-in for the lifecycle events: only the members this app uses.
package androidx.lifecycle;

public enum m_2 {
    ON_PAUSE,
    ON_STOP
}
