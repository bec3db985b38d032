package network;

import android.util.Log;

import java.util.Locale;

/** The network log: printf-style messages under one tag. */
public final class NetLog {
    private static final String TAG = "NetLog";

    /** Whether debug messages are wanted; set from the tag's log level. */
    public static boolean debugEnabled = Log.isLoggable(TAG, Log.VERBOSE);

    private NetLog() {
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(Locale.US, format, args));
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, String.format(Locale.US, format, args));
    }
}
