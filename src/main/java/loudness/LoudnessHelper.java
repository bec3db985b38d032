package loudness;

import android.media.LoudnessCodecController;
import android.media.MediaCodec;

import java.util.HashSet;

/**
 * The codecs whose loudness is managed, and the API 35 controller that manages them, if any.
 */
public final class LoudnessHelper {
    public LoudnessCodecController controller;
    public final HashSet<MediaCodec> codecs = new HashSet<>();

    /**
     * The controller is told only about a codec this helper still held.
     */
    public void unregister(MediaCodec codec) {
        if (codecs.remove(codec) && controller != null) {
            controller.removeMediaCodec(codec);
        }
    }
}
