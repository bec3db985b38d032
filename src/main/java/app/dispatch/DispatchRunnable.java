/*
 * Packs many small deferred actions into one Runnable: the constructor stores an integer kind and
 * a target object, and run() switches on kind, casts the target to the type that branch expects
 * and performs that branch's work. Most branches make one call on the target. The larger ones
 * recreate an activity with a reflective path and a plain fallback, load emoji font metadata and
 * report it to a callback, or count down a shared pending counter. Because the target is cast per
 * branch, a kind paired with the wrong target type fails with a ClassCastException when run, and
 * kinds outside 0 to 25 fall to the default branch.
 */
package app.dispatch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;

import player.PlayerController;
import app.events.ServiceBinder;
import app.events.ServiceLink;
import app.events.SessionTask;
import app.events.SessionUpdater;

import app.database.generated.EmojiMetadata;
import app.work.query.CursorUtil;
import app.worker.coroutines.BufferLoader;
import support.DatabaseUtil;
import settings.PlayerSettings;

import kotlinx.coroutines.Job;

import org.y20k.escapepod.MainActivity;
import org.y20k.escapepod.PlayerFragment;

public final class DispatchRunnable implements Runnable
{
    /**
     * Selects the branch of run(); each value expects the target type named by the cast in its
     * case.
     */
    public final int kind;
    /**
     * The object the chosen branch acts on; it is only cast inside run(), so its type must match
     * the kind given with it.
     */
    public final Object target;

    public DispatchRunnable(int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Counts one release against the shared PendingCounter, all under its lock. A cancelled
     * counter is left alone; otherwise the count drops by one, reaching exactly zero calls
     * complete(), and going below zero stores an IllegalStateException as the failure instead.
     * Example: pending 1 becomes 0 and complete() runs; a further release moves 0 to -1 and
     * records the failure.
     */
    private void countdownRelease()
    {
        countdown.PendingCounter counter = (countdown.PendingCounter) target;

        synchronized( counter.lock )
        {
            if( !counter.cancelled )
            {
                final long remaining = counter.pending - 1L;
                counter.pending = remaining;
                if( remaining <= 0L )
                {
                    if( remaining < 0L )
                    {
                        final IllegalStateException error = new IllegalStateException();
                        // Taking the same lock again here is allowed because Java monitors are
                        // reentrant.
                        synchronized( counter.lock ) { counter.failure = error; }
                    }
                    else counter.complete();
                }
            }
        }
    }

    @Override
    public void run()
    {
        switch( kind )
        {
            case 0:
                ((LayoutHolder) target).behavior.setEnabled( false );
                return;

            case 1:
            {
                final Activity activity = (Activity) target;
                // A finishing activity is not recreated at all.
                if( activity.isFinishing() ) return;

                final int sdk = Build.VERSION.SDK_INT;
                // From API 28 on, the plain recreate() is used with no reflection.
                if( sdk >= Build.VERSION_CODES.P )
                {
                    activity.recreate();
                    return;
                }

                // On API 26 and 27 the reflective path needs the relaunch method, while other
                // versions below 28 call recreate() inside it. At least one of the two stop
                // methods must also be present, otherwise control goes straight to the plain
                // recreate() below.
                boolean legacyRelaunch = (sdk == Build.VERSION_CODES.O || sdk == Build.VERSION_CODES.O_MR1);
                final Method relaunch = recreate.ActivityRecreateHelper.relaunchMethod;
                // Any failure of the reflective path falls back to a plain recreate()
                attempt:
                if( (!legacyRelaunch || relaunch != null) && (recreate.ActivityRecreateHelper.stopMethod != null || recreate.ActivityRecreateHelper.legacyStopMethod != null) )
                {
                    try
                    {
                        final Object token = recreate.ActivityRecreateHelper.tokenField.get( activity );
                        // A missing token or thread leaves the labelled block and falls to the
                        // plain recreate().
                        if( token == null ) break attempt;

                        final Object thread = recreate.ActivityRecreateHelper.threadField.get( activity );
                        if( thread == null ) break attempt;

                        final Application application = activity.getApplication();
                        // The lifecycle callbacks are registered, and a kind 1 task carrying them
                        // and the token is posted to the main handler, before the relaunch or
                        // recreate is attempted.
                        final recreate.RecreateCallbacks callbacks = new recreate.RecreateCallbacks( activity );
                        application.registerActivityLifecycleCallbacks( callbacks );
                        final Handler handler = recreate.ActivityRecreateHelper.mainHandler;
                        handler.post( new tasks.TaskRunnable( 1, callbacks, token ) );

                        legacyRelaunch = (sdk == Build.VERSION_CODES.O || sdk == Build.VERSION_CODES.O_MR1);
                        if( legacyRelaunch )
                        {
                            try
                            {
                                relaunch.invoke( thread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE );
                            }
                            catch( final Throwable error )
                            {
                                // On failure the kind 2 task with the application and callbacks is
                                // posted before rethrowing, so it is queued on every path after
                                // registration; the outer catch then swallows the error and the
                                // plain recreate() below runs.
                                handler.post( new tasks.TaskRunnable( 2, application, callbacks ) );
                                throw error;
                            }
                        }
                        else
                        {
                            try
                            {
                                activity.recreate();
                            }
                            catch( final Throwable error )
                            {
                                handler.post( new tasks.TaskRunnable( 2, application, callbacks ) );
                                throw error;
                            }
                        }
                        // Success path: the same kind 2 task is posted and the fallback recreate()
                        // is skipped.
                        handler.post( new tasks.TaskRunnable( 2, application, callbacks ) );
                        return;
                    }
                    catch( final Throwable ignored ) { }
                }
                activity.recreate();
                return;
            }

            case 2:
                final Job job = (Job) target;
                // A null job is tolerated, and cancel is given no cause.
                if( job != null ) job.cancel( null );
                return;

            case 3:
            {
                final androidx.activity.i_2 owner = (androidx.activity.i_2) target;
                final Runnable pending = owner.n;
                if( pending != null )
                {
                    // The stored runnable is cleared only after it returns, so if it throws it
                    // stays set.
                    pending.run();
                    owner.n = null;
                }
                return;
            }

            case 4:
                androidx.activity.n_2.a( (androidx.activity.n_2) target );
                return;

            case 5:
            {
                final androidx.emoji2.text.o_2 loader = (androidx.emoji2.text.o_2) target;
                synchronized( loader.p )
                {
                    // When t is null under the lock, the branch ends before any font fetch.
                    if( loader.t == null ) return;
                }
                try
                {
                    final fonts.FontEntry font = loader.b();
                    final int resultCode = font.resultCode;
                    if( resultCode == 2 )
                    {
                        synchronized( loader.p )
                        {
                        }
                    }
                    // Any non-zero result code becomes a RuntimeException, which the outer catch
                    // delivers through onFailed.
                    if( resultCode != 0 )
                    {
                        throw new RuntimeException( "fetchFonts result is not OK. (" + resultCode + ")" );
                    }

                    // Every trace section opened here is closed in a finally block, so begin and
                    // end calls stay paired even when typeface creation, file mapping or metadata
                    // reading throws.
                    Trace.beginSection( "EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface" );
                    final EmojiMetadata metadata;
                    try
                    {
                        final emoji.FontRequestHelper helper = loader.o;
                        final Context context = loader.m;
                        helper.getClass();
                        final fonts.FontEntry fontEntries[] = { font };
                        Trace.beginSection( CursorUtil.sectionName( "TypefaceCompat.createFromFontInfo" ) );
                        final Typeface typeface;

                        try
                        {
                            typeface = compat.TypefaceFactory.impl.createFromFontInfo( context, fontEntries, 0 );
                        }
                        finally
                        {
                            Trace.endSection();
                        }

                        final MappedByteBuffer buffer = BufferLoader.mapFile( loader.m, font.uri );
                        // Either a failed file mapping or a null typeface aborts with an exception
                        // that ends in onFailed.
                        if( buffer == null || typeface == null )
                        {
                            throw new RuntimeException( "Unable to open file." );
                        }
                        try
                        {
                            Trace.beginSection( "EmojiCompat.MetadataRepo.create" );
                            metadata = new EmojiMetadata( typeface, fontsupport.TypefaceSupport.readMetadata( buffer ) );
                        }
                        finally
                        {
                            Trace.endSection();
                        }
                    }
                    finally
                    {
                        Trace.endSection();
                    }
                    // The callback is read again under the lock at delivery time, so if it was
                    // cleared meanwhile nothing is delivered.
                    synchronized( loader.p )
                    {
                        final DatabaseUtil callback = loader.t;
                        if( callback != null ) callback.onLoaded( metadata );
                    }
                    // a() follows the delivery on both the success and the failure path.
                    loader.a();
                    return;
                }
                catch( final Throwable error )
                {
                    synchronized( loader.p )
                    {
                        final DatabaseUtil callback = loader.t;
                        if( callback != null ) callback.onFailed( error );
                    }
                    loader.a();
                }
                return;
            }

            case 6:
            {
                final androidx.fragment.app.v_2 fragment = (androidx.fragment.app.v_2) target;
                fragment.b0.r.c( fragment.p );
                fragment.p = null;
                return;
            }

            case 7:
            {
                final androidx.lifecycle.F_2 owner = (androidx.lifecycle.F_2) target;
                // The stop check comes after the pause check, so when n and m are both zero one
                // run dispatches ON_PAUSE then ON_STOP; with m zero but n not, ON_STOP is sent
                // only if o was already set by an earlier run.
                if( owner.n == 0 )
                {
                    owner.o = true;
                    owner.r.d( androidx.lifecycle.m_2.ON_PAUSE );
                }
                if( owner.m == 0 && owner.o )
                {
                    owner.r.d( androidx.lifecycle.m_2.ON_STOP );
                    owner.p = true;
                }
                return;
            }

            case 8:
            {
                ((com.google.android.material.timepicker.e_2) target).m();
                return;
            }

            case 9:
            {
                ((CarouselLayoutManager) target).l0();
                return;
            }

            case 10:
            {
                ((PlayerController) target).update();
                return;
            }

            case 11:
            {
                final ServiceBinder binder = (ServiceBinder) target;
                // Unbinds only when a connection exists, then clears the connection and the
                // pending registry entries, so a repeated run does not unbind again.
                final ServiceLink link = binder.connection;
                if( link != null ) binder.context.unbindService( link );
                binder.connection = null;
                binder.registry.pending.clear();
                return;
            }

            case 12:
            {
                SessionUpdater.process( (SessionUpdater) target );
                return;
            }

            case 13:
            {
                ((SessionTask) target).execute();
                return;
            }

            case 14:
            {
                final View view = (View) target;
                // SHOW_IMPLICIT makes this an implicit request for the soft keyboard rather than a
                // forced one.
                view.getContext().getSystemService( InputMethodManager.class ).showSoftInput( view, InputMethodManager.SHOW_IMPLICIT );
                return;
            }

            case 15:
            {
                final analytics.EventCollector collector = (analytics.EventCollector) target;
                // The event is stamped with the collector's current time before its listeners are
                // released.
                collector.sendEvent( collector.currentEventTime(), 1028, new analytics.EventAction( 18 ) );
                collector.listeners.release();
                return;
            }

            case 16:
            {
                final playback.OutputTracker tracker = (playback.OutputTracker) target;
                // 300000 ms is five minutes: at 300000 or more the owner's OutputState gets
                // resetPending and the elapsed count restarts at zero, while 299999 leaves both
                // untouched.
                if( tracker.elapsedMillis >= 300000L )
                {
                    ((playback.OutputState) tracker.owner.target).resetPending = true;
                    tracker.elapsedMillis = 0L;
                }
                return;
            }

            case 17:
            {
                final session.SessionReference reference = (session.SessionReference) target;
                // The released flag makes this run once: the handler, if present, releases the key
                // and the reference leaves the manager's list only on the first run.
                if( !reference.released )
                {
                    session.SessionHandler handler = reference.handler;
                    if( handler != null )
                    {
                        handler.release( reference.key );
                    }
                    reference.manager.references.remove( reference );
                    reference.released = true;
                }
                break;
            }

            case 18:
            {
                final session.SessionListener listener = (session.SessionListener) target;
                // Delivers a null result to the listener.
                listener.onResult( null );
                return;
            }

            case 19:
                countdownRelease();
                return;

            case 20:
            {
                final MainActivity mainActivity = (MainActivity) target;
                final PlayerController controller = mainActivity.getController();
                if( controller != null )
                {
                    // Only when the controller holds exactly two items is the second one, at index
                    // 1, played, and its mediaId must be non-null; UI refresh and listener
                    // registration happen whenever a controller exists.
                    if( controller.getItemCount() == 2 )
                    {
                        final String mediaId = controller.getItemAt( 1 ).mediaId;
                        util.NullChecks.checkValue( mediaId, "mediaId" );
                        mainActivity.playMedia( mediaId );
                    }

                    mainActivity.refreshUi();
                    controller.registerListener( mainActivity.controllerListener );
                }
                return;
            }

            case 21:
            {
                final PlayerFragment playerFragment = (PlayerFragment) target;
                final SharedPreferences preferences = PlayerSettings.sharedPreferences;
                // Unset preferences are reported through throwUninitialized before anything is
                // read.
                if( preferences == null )
                {
                    util.NullChecks.throwUninitialized( "sharedPreferences" );
                    throw null;
                }
                // The default "zero" makes a missing ACTIVE_DOWNLOADS key count the same as a
                // stored "zero", which resets the progress value to 0 and applies it to the
                // progress view.
                if( util.NullChecks.areEqual( preferences.getString( "ACTIVE_DOWNLOADS", "zero" ), "zero" ) )
                {
                    LayoutHolder layout = playerFragment.getLayout();
                    widgets.ProgressState progress = layout.progressState;
                    progress.value = 0;
                    layout.progressView.apply( progress );
                    return;
                }
                return;
            }

            case 22:
            {
                final sheet.SettleRunnable settle = (sheet.SettleRunnable) target;
                // Cleared first so the runnable can be posted again, including from settleTo
                // below.
                settle.posted = false;
                SideSheetBehavior behavior = (SideSheetBehavior) settle.behavior;
                drag.DragHelper dragHelper = behavior.i;
                // While the drag helper is still settling, settleTo runs again with the same
                // target state; otherwise r is called with that state only when h equals 2.
                if( dragHelper != null && dragHelper.continueSettling() )
                    settle.settleTo( settle.targetState );
                else if( behavior.h == 2 )
                    behavior.r( settle.targetState );
                break;
            }

            case 23:
            {
                final ui.ClearIconDelegate delegate = (ui.ClearIconDelegate) target;
                delegate.setIconVisible( true );
                return;
            }

            case 24:
            {
                final ui.DropdownDelegate dropdown = (ui.DropdownDelegate) target;
                // The popup state is read once and used both for the icon and for popupShowing, so
                // the two agree.
                final boolean showing = dropdown.autoComplete.isPopupShowing();
                dropdown.updateIcon( showing );
                dropdown.popupShowing = showing;
                break;
            }

            case 25:
            {
                ((TextInputLayout) target).p.requestLayout();
                break;
            }

            default:
                ((counters.RefCounter) target).count--;
                break;
        }
    }
}
