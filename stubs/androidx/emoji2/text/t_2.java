// Stand-in for the emoji typeface rasterizer: only the members this app uses.
package androidx.emoji2.text;

public class t_2 {
    /** The emoji's flags. */
    public int c;
}
