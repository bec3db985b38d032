package app.database.generated;

import android.graphics.Typeface;

import java.nio.ByteBuffer;

/** A loaded emoji font: its typeface and the emoji metadata read from it. */
public final class EmojiMetadata {
    public final Typeface typeface;
    public final ByteBuffer metadata;

    public EmojiMetadata(Typeface typeface, ByteBuffer metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
