package video;

import mediacodec.CodecAdapter;

/**
 * Told when a codec has rendered an output frame to its surface.
 */
public interface FrameListener {
    void onFrameRendered(CodecAdapter codec, long presentationTimeUs, long nanoTime);
}
