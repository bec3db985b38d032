package mediacodec;

import android.media.MediaCodec;

import video.FrameListener;

/**
 * Hands the framework's frame-rendered callback to a FrameListener, naming the adapter instead of
 * the MediaCodec. kind 1 is the only relay the app builds.
 */
public final class FrameRenderedRelay implements MediaCodec.OnFrameRenderedListener {
    private final CodecAdapter adapter;
    private final FrameListener listener;

    public FrameRenderedRelay(CodecAdapter adapter, FrameListener listener, int kind) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onFrameRendered(MediaCodec codec, long presentationTimeUs, long nanoTime) {
        listener.onFrameRendered(adapter, presentationTimeUs, nanoTime);
    }
}
