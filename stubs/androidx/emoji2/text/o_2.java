// Stand-in for the font-request emoji metadata loader: only the members this app uses.
package androidx.emoji2.text;

import android.content.Context;

import emoji.FontRequestHelper;
import fonts.FontEntry;
import support.DatabaseUtil;

public class o_2 {
    /** Guards the callback. */
    public final Object p = new Object();
    /** Told of the loaded metadata or the failure; null once cleaned up. */
    public DatabaseUtil t;
    public final FontRequestHelper o;
    public final Context m;
    /** The font the provider answered with; this stand-in is handed it rather than asking a provider. */
    private final FontEntry font;

    public o_2(Context context, FontRequestHelper helper, FontEntry font, DatabaseUtil callback) {
        this.m = context;
        this.o = helper;
        this.font = font;
        this.t = callback;
    }

    /** Fetches the font. */
    public FontEntry b() {
        return font;
    }

    /** Cleans up after a load: the callback is dropped. */
    public void a() {
        synchronized (p) {
            t = null;
        }
    }
}
