/*
 * Combines two roles in one object: it runs SQL against the episodes table through a
 * CollectionDatabase_Impl, and it holds twelve untyped slots that buildState reads back as shape
 * treatments, sizes and edges. The constructor decides what the slots hold. The no-argument
 * constructor fills them with shape defaults. The database constructor fills them with the
 * database, adapters and statements. The int constructor leaves every slot null. The query methods
 * cast the same slots to database types, so they work only on a database-built instance, while
 * buildState and setScaleFactor act on the shape slots.
 */
package app.database.generated;

import app.database.converters.DateConverter;
import app.database.entities.Episode;
import app.database.util.DatabaseUtil;
import app.persistence.Database;
import app.persistence.SqlQuery;
import app.shape.AlternativeShapeTreatment;
import app.shape.DefaultShapeTreatment;
import app.shape.FixedShapeSize;
import app.shape.ShapeEdge;
import app.shape.ShapeModel;
import app.shape.ShapeSize;
import app.sqlite.SqlStatement;
import app.work.query.CursorUtil;
import app.work.query.DaoAdapter;
import app.work.query.DaoStatement;
import app.worker.coroutines.ShapeTreatment;
import app.worker.coroutines.SharedStatement;

import android.database.Cursor;

import java.util.Date;

import org.y20k.escapepod.database.CollectionDatabase_Impl;

public final class CollectionDao {
    /**
     * Holds the database in the database constructor but a DefaultShapeTreatment in the
     * no-argument one; every query and write method casts it to CollectionDatabase_Impl before
     * use.
     */
    public Object database;
    public Object insertEpisodeAdapter;
    public Object converters;
    public Object updateEpisodeAdapter;
    public Object scaleStatement;
    public Object scaleStatement2;
    public Object scaleStatement3;
    public Object scaleStatement4;
    public Object scaleStatement5;
    /**
     * Holds a kind 0 CollectionStatements in the database constructor, the statement
     * resetEpisodePlayback runs, while buildState reads the same slot as the second edge.
     */
    public Object statementsToPutCache;
    public Object scaleStatement6;
    public Object scaleStatement7;

    /**
     * Copies the twelve slots into a new ShapeModel in fixed order: the first four as treatments,
     * the next four as sizes, the last four as edges. A slot holding another non-null type makes
     * its cast throw ClassCastException.
     */
    public ShapeModel buildState() {
        ShapeModel model = new ShapeModel(0);
        model.firstTreatment = (ShapeTreatment) this.database;
        model.secondTreatment = (ShapeTreatment) this.insertEpisodeAdapter;
        model.thirdTreatment = (ShapeTreatment) this.converters;
        model.fourthTreatment = (ShapeTreatment) this.updateEpisodeAdapter;
        model.firstSize = (ShapeSize) this.scaleStatement;
        model.secondSize = (ShapeSize) this.scaleStatement2;
        model.thirdSize = (ShapeSize) this.scaleStatement3;
        model.fourthSize = (ShapeSize) this.scaleStatement4;
        model.firstEdge = (ShapeEdge) this.scaleStatement5;
        model.secondEdge = (ShapeEdge) this.statementsToPutCache;
        model.thirdEdge = (ShapeEdge) this.scaleStatement6;
        model.fourthEdge = (ShapeEdge) this.scaleStatement7;
        return model;
    }

    /**
     * Returns the first episode row whose media_id matches str, or null when none does; in SQLite,
     * IS compares like = except that NULL matches NULL.
     */
    public Episode findEpisodeById(String str) {
        SqlQuery query = SqlQuery.acquire("SELECT * FROM episodes WHERE media_id IS ? LIMIT 1", 1);
        query.bindString(str, 1);
        Database db = (CollectionDatabase_Impl) this.database;
        db.checkAccess();
        Cursor cursor = DatabaseUtil.query(db, query, false);
        try {
            // Columns are looked up by name, so the indexes stay right whatever column order
            // SELECT * returns.
            int mediaIdIndex = CursorUtil.getColumnIndex(cursor, "media_id");
            int guidIndex = CursorUtil.getColumnIndex(cursor, "guid");
            int titleIndex = CursorUtil.getColumnIndex(cursor, "title");
            int audioIndex = CursorUtil.getColumnIndex(cursor, "audio");
            int coverIndex = CursorUtil.getColumnIndex(cursor, "cover");
            int smallCoverIndex = CursorUtil.getColumnIndex(cursor, "small_cover");
            int publicationDateIndex = CursorUtil.getColumnIndex(cursor, "publication_date");
            int isPlayingIndex = CursorUtil.getColumnIndex(cursor, "is_playing");
            int playbackPositionIndex = CursorUtil.getColumnIndex(cursor, "playback_position");
            int durationIndex = CursorUtil.getColumnIndex(cursor, "duration");
            int contentTypeIndex = CursorUtil.getColumnIndex(cursor, "content_type");
            int lastListenedIndex = CursorUtil.getColumnIndex(cursor, "last_listened");
            int manuallyDeletedIndex = CursorUtil.getColumnIndex(cursor, "manually_deleted");
            int manuallyDownloadedIndex = CursorUtil.getColumnIndex(cursor, "manually_downloaded");
            int podcastNameIndex = CursorUtil.getColumnIndex(cursor, "podcast_name");
            int remoteAudioFileLocationIndex = CursorUtil.getColumnIndex(cursor, "remote_audio_file_location");
            int remoteAudioFileNameIndex = CursorUtil.getColumnIndex(cursor, "remote_audio_file_name");
            int remoteCoverFileLocationIndex = CursorUtil.getColumnIndex(cursor, "remote_cover_file_location");
            int feedLocationIndex = CursorUtil.getColumnIndex(cursor, "episode_remote_podcast_feed_location");
            Episode episode = null;
            // moveToFirst is false on an empty result, which leaves episode null; LIMIT 1 means at
            // most one row is ever read.
            if (cursor.moveToFirst()) {
                // A NULL publication_date reaches the converter as null; if the converter then
                // yields null the row is rejected, so a readable episode must carry both dates.
                Date publicationDate = DateConverter.fromTimestamp(cursor.isNull(publicationDateIndex) ? null : Long.valueOf(cursor.getLong(publicationDateIndex)));
                if (publicationDate == null) {
                    throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                }
                Date lastListened = DateConverter.fromTimestamp(cursor.isNull(lastListenedIndex) ? null : Long.valueOf(cursor.getLong(lastListenedIndex)));
                if (lastListened == null) {
                    throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                }
                // Integer flag columns become booleans by a nonzero test, so a stored 1 reads as
                // true and 0 as false; the argument order must follow the Episode constructor's
                // parameters.
                episode = new Episode(cursor.getString(mediaIdIndex), cursor.getString(guidIndex), cursor.getString(titleIndex), cursor.getString(audioIndex), cursor.getString(coverIndex), cursor.getString(smallCoverIndex), publicationDate, cursor.getInt(isPlayingIndex) != 0, cursor.getLong(playbackPositionIndex), cursor.getLong(durationIndex), cursor.getString(contentTypeIndex), lastListened, cursor.getInt(manuallyDeletedIndex) != 0, cursor.getInt(manuallyDownloadedIndex) != 0, cursor.getString(podcastNameIndex), cursor.getString(remoteAudioFileLocationIndex), cursor.getString(remoteAudioFileNameIndex), cursor.getString(remoteCoverFileLocationIndex), cursor.getString(feedLocationIndex));
            }
            return episode;
        } finally {
            // Runs on return and on any exception, closing the cursor before releasing the query
            // it came from.
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns the number of episode rows, or 0 if the cursor has no first row.
     */
    public int countEpisodes() {
        SqlQuery query = SqlQuery.acquire("SELECT COUNT(*) FROM episodes", 0);
        Database db = (CollectionDatabase_Impl) this.database;
        db.checkAccess();
        Cursor cursor = DatabaseUtil.query(db, query, false);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Marks the episode with media_id str as fully played by setting playback_position to duration
     * and is_playing to 0, using the shared kind 0 statement.
     */
    public void resetEpisodePlayback(String str) {
        Database db = (CollectionDatabase_Impl) this.database;
        db.checkAccess();
        SharedStatement sharedStatement = (CollectionStatements) this.statementsToPutCache;
        // The acquired statement is handed back in the outer finally, so it returns to the shared
        // holder even when the transaction throws.
        SqlStatement statement = sharedStatement.acquire();
        statement.bindString(str, 1);
        try {
            db.beginTransaction();
            try {
                statement.execute();
                // Reached only after execute returns; if execute throws, endTransaction runs
                // without this success mark.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            sharedStatement.release(statement);
        }
    }

    /**
     * Replaces the four size slots with FixedShapeSize(f), so 2.5f gives buildState four sizes of
     * 2.5f. Treatments and edges are untouched, and on a database-built DAO this overwrites its
     * four DaoStatement slots.
     */
    public void setScaleFactor(float f) {
        this.scaleStatement = new FixedShapeSize(f);
        this.scaleStatement2 = new FixedShapeSize(f);
        this.scaleStatement3 = new FixedShapeSize(f);
        this.scaleStatement4 = new FixedShapeSize(f);
    }

    /**
     * Writes episode through the kind 0 update adapter, which finds the row by the episode's
     * media_id, inside a transaction marked successful only if handle returns.
     */
    public void updateEpisode(Episode episode) {
        Database db = (CollectionDatabase_Impl) this.database;
        db.checkAccess();
        db.beginTransaction();
        try {
            ((CollectionUpdateAdapter) this.updateEpisodeAdapter).handle(episode);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Shape defaults are four DefaultShapeTreatments, four FixedShapeSize(0.0f) sizes and four
     * ShapeEdge(0) edges, which buildState returns until setScaleFactor changes the sizes.
     */
    public CollectionDao() {
        this.database = new DefaultShapeTreatment();
        this.insertEpisodeAdapter = new DefaultShapeTreatment();
        this.converters = new DefaultShapeTreatment();
        this.updateEpisodeAdapter = new DefaultShapeTreatment();
        this.scaleStatement = new FixedShapeSize(0.0f);
        this.scaleStatement2 = new FixedShapeSize(0.0f);
        this.scaleStatement3 = new FixedShapeSize(0.0f);
        this.scaleStatement4 = new FixedShapeSize(0.0f);
        this.scaleStatement5 = new ShapeEdge(0);
        this.statementsToPutCache = new ShapeEdge(0);
        this.scaleStatement6 = new ShapeEdge(0);
        this.scaleStatement7 = new ShapeEdge(0);
    }

    /**
     * The adapters receive this as their source.
     * resetEpisodePlayback relies on statementsToPutCache being CollectionStatements kind 0.
     */
    public CollectionDao(CollectionDatabase_Impl database) {
        this.converters = new DateConverter();
        this.database = database;
        // Both entity adapters use kind 0, so they read and write the episodes table rather than
        // podcasts.
        this.insertEpisodeAdapter = new CollectionInsertAdapter(this, database, 0);
        new DaoAdapter(database, 1);
        this.updateEpisodeAdapter = new CollectionUpdateAdapter(this, database, 0);
        this.scaleStatement = new DaoStatement(database, 25);
        this.scaleStatement2 = new DaoStatement(database, 26);
        this.scaleStatement3 = new DaoStatement(database, 27);
        this.scaleStatement4 = new DaoStatement(database, 28);
        this.scaleStatement5 = new DaoStatement(database, 29);
        // Kind 0 selects the query that sets playback_position to duration and is_playing to 0 for
        // one media_id.
        this.statementsToPutCache = new CollectionStatements(database, 0);
        new DaoStatement(database, 20);
        new DaoStatement(database, 21);
        this.scaleStatement6 = new DaoStatement(database, 22);
        new DaoStatement(database, 23);
        this.scaleStatement7 = new DaoStatement(database, 24);
    }

    /**
     * Leaves all twelve slots null: buildState then gives a model of nulls, and each database
     * method throws NullPointerException at checkAccess.
     */
    public CollectionDao(int i) {}

    /**
     * Acts only when state is a DefaultShapeTreatment or an AlternativeShapeTreatment; null and
     * any other type fall through, since instanceof is false for null.
     */
    public static void checkTreatment(ShapeTreatment state) {
        if (state instanceof DefaultShapeTreatment) {
            ((DefaultShapeTreatment) state).getClass();
        } else if (state instanceof AlternativeShapeTreatment) {
            ((AlternativeShapeTreatment) state).getClass();
        }
    }
}
