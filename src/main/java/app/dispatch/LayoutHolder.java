package app.dispatch;

import android.graphics.Insets;
import android.view.View;

import app.R;

import widgets.ProgressState;
import widgets.ProgressView;
import widgets.SheetBehavior;

/**
 * The player screen's views: the root, the content above the player sheet and the download progress.
 */
public final class LayoutHolder
{
    public final View rootView;
    public final View contentView;
    public final SheetBehavior behavior;
    public final ProgressState progressState = new ProgressState();
    public final ProgressView progressView;
    /** The system bar insets, null while none are known. */
    public Insets systemBars;

    public LayoutHolder( View rootView )
    {
        this.rootView = rootView;
        this.contentView = rootView.findViewById( R.id.player_content );
        this.behavior = new SheetBehavior( rootView.findViewById( R.id.player_sheet ) );
        this.progressView = rootView.findViewById( R.id.download_progress );
    }

    /** Called when the progress view's animation ends: it stays shown or hidden. */
    public void finishAnimation( boolean show )
    {
        progressView.setVisibility( show ? View.VISIBLE : View.GONE );
    }
}
