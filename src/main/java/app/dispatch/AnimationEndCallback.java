/*
 * Forwards the end of a drawable animation to the owning LayoutHolder, passing along the show flag
 * fixed at construction so the holder knows which transition finished.
 */
package app.dispatch;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

public final class AnimationEndCallback extends Animatable2.AnimationCallback
{
    public final LayoutHolder owner;
    public final boolean show;

    public AnimationEndCallback(LayoutHolder owner, boolean show)
    {
        this.owner = owner;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Drawable drawable )
    {
        owner.finishAnimation( show );
    }
}
