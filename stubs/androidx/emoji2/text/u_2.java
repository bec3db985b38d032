// Stand-in for the emoji span: only the members this app uses.
package androidx.emoji2.text;

public class u_2 {
    /** The emoji the span draws. */
    public final t_2 rasterizer;

    public u_2(t_2 rasterizer) {
        this.rasterizer = rasterizer;
    }
}
