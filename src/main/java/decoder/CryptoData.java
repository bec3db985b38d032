package decoder;

import android.media.MediaCodec;

/**
 * Encryption details of one sample, kept in the framework's own form so they go to the codec as
 * they are.
 */
public final class CryptoData {
    public final MediaCodec.CryptoInfo frameworkInfo = new MediaCodec.CryptoInfo();
}
