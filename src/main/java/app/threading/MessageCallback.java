/*
 * Handles only messages whose what is 0; for any other message it returns false, which lets the
 * Handler pass the message to its own handleMessage. A message with a non-null obj throws
 * ClassCastException, and otherwise the callback locks the manager's monitor.
 */
package app.threading;

import android.os.Handler;
import android.os.Message;

import app.messaging.MessageManager;

public final class MessageCallback implements Handler.Callback {
    public final MessageManager lock;

    public MessageCallback(MessageManager lock) {
        this.lock = lock;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        if (message.what != 0) {
            return false;
        }
        if (message.obj != null) {
            throw new ClassCastException();
        }
        synchronized (this.lock.monitor) {
            // Always ends in a NullPointerException.
            throw null;
        }
    }
}
