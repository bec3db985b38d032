package app.threading;

import android.os.Handler;
import android.os.Message;

/** Handles no message itself, so the main-looper handler's own handleMessage gets each one. */
public final class MainHandlerCallback implements Handler.Callback {
    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
