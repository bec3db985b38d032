package player;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's handle on the player. The audio output itself is a device and lives elsewhere; this
 * holds the queue, the start position and the play state, and tells its listeners when they change.
 */
public final class PlayerController {

    /**
     * Told when the controller's state changes, and of the commands sent to the player.
     */
    public interface Listener {
        void onChanged(PlayerController controller);

        default void onCommand(PlayerCommand command, Bundle extras) {
        }
    }

    private final List<PlayerItem> items = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    private long startPosition;
    private boolean prepared;
    private boolean playWhenReady;

    public int getItemCount() {
        return items.size();
    }

    public PlayerItem getItemAt(int index) {
        return items.get(index);
    }

    public long getStartPosition() {
        return startPosition;
    }

    public boolean isPlaying() {
        return prepared && playWhenReady && !items.isEmpty();
    }

    /** Replaces the queue with this item, to start at position (ms). */
    public void setItem(PlayerItem item, long position) {
        items.clear();
        items.add(item);
        startPosition = position;
        update();
    }

    public void addItem(PlayerItem item) {
        items.add(item);
        update();
    }

    public void replaceItem(int index, PlayerItem item) {
        items.set(index, item);
        update();
    }

    public void prepare() {
        prepared = true;
        update();
    }

    public void setPlayWhenReady(boolean play) {
        playWhenReady = play;
        update();
    }

    public void pause() {
        setPlayWhenReady(false);
    }

    public void sendCommand(PlayerCommand command, Bundle extras) {
        for (Listener listener : listeners) {
            listener.onCommand(command, extras);
        }
    }

    public void registerListener(Listener listener) {
        listeners.add(listener);
    }

    /** Tells the listeners the current state. */
    public void update() {
        for (Listener listener : listeners) {
            listener.onChanged(this);
        }
    }
}
