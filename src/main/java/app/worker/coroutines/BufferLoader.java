/*
 * Maps the whole file behind a content uri read-only into memory. It returns null when the
 * resolver gives no descriptor or when opening or mapping throws an IOException.
 */
package app.worker.coroutines;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/** Maps files into memory. */
public final class BufferLoader {
    /** The whole file behind the uri, mapped read-only; null when it cannot be opened. */
    public static MappedByteBuffer mapFile(Context context, Uri uri) {
        try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r")) {
            if (descriptor == null) {
                return null;
            }
            // The mapping outlives the stream and descriptor closed here, because a mapped buffer
            // stays valid until it is garbage collected.
            try (FileInputStream in = new FileInputStream(descriptor.getFileDescriptor())) {
                FileChannel channel = in.getChannel();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            }
        } catch (IOException e) {
            return null;
        }
    }
}
