// Stand-in for the emoji spannable wrapper: only the members this app uses.
package androidx.emoji2.text;

import android.text.Spannable;

public class w_2 {
    /** The wrapped text that holds the spans. */
    public final Spannable text;

    public w_2(Spannable text) {
        this.text = text;
    }

    public void setSpan(Object span, int start, int end, int flags) {
        text.setSpan(span, start, end, flags);
    }
}
