package support;

import app.database.generated.EmojiMetadata;

import kotlin.ResultKt;

/** Told whether the emoji metadata loaded. */
public abstract class DatabaseUtil {
    public abstract void onLoaded(EmojiMetadata metadata);

    public abstract void onFailed(Throwable error);

    /** Throws the exception of a failed kotlin.Result; any other value passes. */
    public static void checkResult(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
