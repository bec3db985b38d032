/*
 * Runs as a coroutine body: invoke builds a fresh copy bound to the given completion and runs its
 * body at once, and the body passes the incoming result through DatabaseUtil.checkResult before
 * handing the context, report, episode and store to ReportWriter.
 */
package app.dispatch;

import android.content.Context;

import app.database.entities.Episode;
import report.ErrorReport;
import model.Storage;
import support.DatabaseUtil;

/**
 * A two-argument suspend block that writes the captured report for the captured episode into the
 * store.
 */
public final class ContextInitCoroutine extends async.SuspendBlock implements functions.TwoArgFunction
{
    public final Context context;
    public final ErrorReport report;
    public final Episode episode;
    public final Storage store;

    public ContextInitCoroutine( Context context, ErrorReport report, Episode episode, Storage store, resume.Resumable completion )
    {
        super( 2, completion );
        this.context = context;
        this.report = report;
        this.episode = episode;
        this.store = store;
    }

    @Override
    public final Object invoke( Object s, Object completion )
    {
        // create copies the four captured values into a new instance, so each invoke runs on that
        // copy rather than on this one; the scope passed as the value is not used by create.
        ContextInitCoroutine coroutine = (ContextInitCoroutine) create( (resume.Resumable) completion, (jobs.JobScope) s );
        results.Done unit = results.Done.INSTANCE;
        coroutine.runBody( unit );
        return unit;
    }

    @Override
    public final resume.Resumable create( resume.Resumable completion, Object value )
    {
        return new ContextInitCoroutine( this.context, this.report, this.episode, this.store, completion );
    }

    @Override
    public final Object runBody( Object $result )
    {
        // The body ignores what checkResult sees beyond that call and always answers with the Done
        // singleton, as invoke does.
        DatabaseUtil.checkResult( $result );
        ui.ReportWriter.write( this.context, this.report, this.episode, this.store );
        return results.Done.INSTANCE;
    }
}
