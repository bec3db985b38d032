// Stand-in for the emoji processor's span-adding step: only the members this app uses.
package androidx.emoji2.text;

public interface m_2 {
    /** Handles one emoji found between start and end of the text; true to go on. */
    boolean n(CharSequence text, int start, int end, t_2 rasterizer);

    /** The result of the handled text. */
    Object j();
}
