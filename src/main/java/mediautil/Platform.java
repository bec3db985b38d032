package mediautil;

import android.os.Build;

public final class Platform {
    /**
     * The API level of the device this runs on.
     */
    public static final int sdkInt = Build.VERSION.SDK_INT;

    private Platform() {
    }
}
