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
    int dequeueInputBuffer2();

    /**
     * Returns a buffer index, INFO_TRY_AGAIN_LATER (-1) or INFO_OUTPUT_FORMAT_CHANGED (-2).
     */
    int dequeueOutputBuffer2(MediaCodec.BufferInfo bufferInfo);

    MediaFormat getOutputFormat2();

    ByteBuffer getInputBuffer2(int index);

    ByteBuffer getOutputBuffer2(int index);

    void queueInputBuffer2(int index, int size, long presentationTimeUs, int flags);

    void queueSecureInputBuffer2(int index, CryptoData cryptoInfo, long presentationTimeUs, int flags);

    void releaseOutputBuffer2(int index);

    void releaseOutputBufferAt(int index, long renderTimeNs);

    void flush();

    void releaseCodec();

    void setFrameRenderedListener(FrameListener listener, Handler handler);

    void setOutputSurface2(Surface surface);

    void detachOutputSurface2();

    void setParameters2(Bundle bundle);

    void setVideoScalingMode2(int scalingMode);
}
