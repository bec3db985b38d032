/*
 * Declares the synchronous decoder calls the player makes: dequeue an input index, fill that
 * index's buffer and queue it plainly or with CryptoData, dequeue decoded output and release it
 * with or without a render time, plus flush, release, surface and parameter control.
 * FrameRenderedRelay carries rendered-frame callbacks to a FrameListener that names this adapter.
 */
package mediacodec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;

import decoder.CryptoData;

import java.nio.ByteBuffer;

import video.FrameListener;

/**
 * The player's view of one MediaCodec, used synchronously: dequeue calls never block.
 */
public interface CodecAdapter {
    int dequeueInputBuffer();

    /**
     * Returns a buffer index, INFO_TRY_AGAIN_LATER (-1) or INFO_OUTPUT_FORMAT_CHANGED (-2).
     */
    int dequeueOutputBuffer(MediaCodec.BufferInfo bufferInfo);

    MediaFormat getOutputFormat();

    ByteBuffer getInputBuffer(int index);

    ByteBuffer getOutputBuffer(int index);

    void queueInputBuffer(int index, int size, long presentationTimeUs, int flags);

    void queueSecureInputBuffer(int index, CryptoData cryptoInfo, long presentationTimeUs, int flags);

    void releaseOutputBuffer(int index);

    void releaseOutputBuffer(int index, long renderTimeNs);

    void flush();

    void releaseCodec();

    void setFrameRenderedListener(FrameListener listener, Handler handler);

    void setOutputSurface(Surface surface);

    void detachOutputSurface();

    void setParameters(Bundle bundle);

    void setVideoScalingMode(int scalingMode);
}
