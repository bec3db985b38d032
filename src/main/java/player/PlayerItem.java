package player;

/**
 * One entry of the player's queue.
 */
public final class PlayerItem {
    public final String mediaId;
    public final String title;

    public PlayerItem(String mediaId, String title) {
        this.mediaId = mediaId;
        this.title = title;
    }
}
