/*
 * Told when a track type's boolean state changes.
 */
package app.events;

public interface StateListener {
    void onTrackStateChanged(int trackType, boolean state);
}
