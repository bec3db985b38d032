package app.dispatch;

import android.content.Context;

import app.database.entities.Episode;
import report.ErrorReport;
import model.Storage;
import support.DatabaseUtil;

/**
 * A two-argument suspend block that writes a report from the captured context, reader, writer and
 * store.
 */
public final class ContextInitCoroutine extends async.SuspendBlock implements functions.TwoArgFunction
{
    public final Context context;
    public final ErrorReport reader;
    public final Episode writer;
    public final Storage store;

    public ContextInitCoroutine( Context context, ErrorReport reader, Episode writer, Storage store, resume.Resumable completion )
    {
        super( 2, completion );
        this.context = context;
        this.reader = reader;
        this.writer = writer;
        this.store = store;
    }

    @Override
    public final Object invoke( Object s, Object completion )
    {
        // Each invoke builds a fresh instance bound to its completion and runs the body at once
        // with the unit value.
        ContextInitCoroutine coroutine = (ContextInitCoroutine) create( (resume.Resumable) completion, (jobs.JobScope) s );
        results.Done unit = results.Done.INSTANCE;
        coroutine.runBody( unit );
        return unit;
    }

    @Override
    public final resume.Resumable create( resume.Resumable completion, Object value )
    {
        // This copies the captured fields, so instances share no per-run state.
        return new ContextInitCoroutine( this.context, this.reader, this.writer, this.store, completion );
    }

    @Override
    public final Object runBody( Object $result )
    {
        // The incoming result is checked before any report is written.
        DatabaseUtil.checkResult( $result );
        Storage store = this.store;
        ErrorReport reader = this.reader;
        ui.ReportWriter.write( this.context, reader, this.writer, store );
        return results.Done.INSTANCE;
    }
}
