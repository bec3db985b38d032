/*
 * Sets the bottom padding of a LayoutHolder's content view once, on the first global layout after
 * registration, from the holder's saved system-bar insets. Kind 0 adds a fixed 80dp margin on top
 * of the inset, while any other kind uses the inset alone. Left, top and right padding are kept as
 * they are.
 */
package app.dispatch;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import android.graphics.Insets;

public final class LayoutPaddingListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    public final int kind;
    public final LayoutHolder owner;

    public LayoutPaddingListener( LayoutHolder owner, int kind )
    {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout()
    {
        switch( kind )
        {
            case 0:
            {
                LayoutHolder holder = owner;
                // The listener removes itself before doing anything else, so it acts on a single
                // layout pass only.
                holder.rootView.getViewTreeObserver().removeOnGlobalLayoutListener( this );
                Insets systemBars = holder.systemBars;
                int bottomPadding;
                // Without stored insets only the 80dp part is used.
                if( systemBars == null )
                {
                    Context context = holder.rootView.getContext();
                    util.NullChecks.checkValue( context, "getContext(...)" );
                    bottomPadding = (int)(80 * context.getResources().getDisplayMetrics().density);
                }
                else
                {
                    Context context = holder.rootView.getContext();
                    util.NullChecks.checkValue( context, "getContext(...)" );
                    // 80dp is scaled by the display density and truncated: at density 2.625 it
                    // gives 210 px, and with a 63 px bottom inset the padding becomes 273 px.
                    bottomPadding = (int)(80 * context.getResources().getDisplayMetrics().density) + systemBars.bottom;
                }

                View view = holder.contentView;
                view.setPadding( view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomPadding );

                return;
            }

            default:
                LayoutHolder holder = owner;
                holder.rootView.getViewTreeObserver().removeOnGlobalLayoutListener( this );
                Insets systemBars = holder.systemBars;
                // Starts from 0, so with no stored insets the bottom padding is removed entirely.
                int bottomPadding = 0;
                if( systemBars != null )
                {
                    bottomPadding += systemBars.bottom;
                }

                View view = holder.contentView;
                view.setPadding( view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomPadding );
                return;
        }
    }
}
