/*
 * Runs one stored SQL query against a database reached through the source object and maps the
 * resulting cursor to one of three result shapes chosen by kind. Kind 0 returns a Boolean, kind 1
 * returns a list of Episode rows, and any other kind returns one PodcastDescription or null. Each
 * branch closes its cursor in a finally block, so the cursor is released whether the mapping
 * returns or throws. The query object itself stays open across calls and is released only when
 * this object is finalized.
 */
package app.work.query;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

import app.database.generated.CollectionDao;
import app.database.generated.SessionRegistry;
import app.database.converters.DateConverter;
import app.database.util.DatabaseUtil;
import app.database.entities.Episode;
import model.PodcastDescription;
import org.y20k.escapepod.database.CollectionDatabase_Impl;
import app.persistence.SqlQuery;

public final class QueryCallable implements Callable {

    /**
     * Selects the branch in call and so fixes which type source must have: WorkDao for 0,
     * CollectionDao for 1, SessionRegistry for anything else; a mismatch fails with
     * ClassCastException.
     */
    public final int kind;

    public final Object source;

    public final SqlQuery query;

    /**
     * Arguments are stored as given with no null checks, so a null source or query fails only when
     * call or finalize runs.
     */
    public QueryCallable(Object source, SqlQuery query, int kind) {
        this.kind = kind;
        this.source = source;
        this.query = query;
    }

    @Override
    public final Object call() {
        Object description;
        Object result;
        // Each case returns from inside its try block, so no case falls through to the next.
        switch (this.kind) {
            case 0:
                Cursor cursor = DatabaseUtil.query(((WorkDao) source).database, this.query, false);
                try {
                    // Only the first column of the first row is read. For example, a value of 3
                    // gives TRUE, 0 gives FALSE, and an empty result also gives FALSE.
                    if (cursor.moveToFirst()) {
                        result = Boolean.valueOf(cursor.getInt(0) != 0);
                    } else {
                        result = Boolean.FALSE;
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            case 1:
                // The database field of the CollectionDao is cast to CollectionDatabase_Impl
                // before querying.
                Cursor episodeCursor = DatabaseUtil.query((CollectionDatabase_Impl) ((CollectionDao) source).database, this.query, false);
                try {
                    // Column positions are looked up once by name before the row loop, so each row
                    // reads by index instead of searching names again.
                    int mediaIdIndex = CursorColumns.getColumnIndex(episodeCursor, "media_id");
                    int guidIndex = CursorColumns.getColumnIndex(episodeCursor, "guid");
                    int titleIndex = CursorColumns.getColumnIndex(episodeCursor, "title");
                    int audioIndex = CursorColumns.getColumnIndex(episodeCursor, "audio");
                    int coverIndex = CursorColumns.getColumnIndex(episodeCursor, "cover");
                    int smallCoverIndex = CursorColumns.getColumnIndex(episodeCursor, "small_cover");
                    int publicationDateIndex = CursorColumns.getColumnIndex(episodeCursor, "publication_date");
                    int isPlayingIndex = CursorColumns.getColumnIndex(episodeCursor, "is_playing");
                    int playbackPositionIndex = CursorColumns.getColumnIndex(episodeCursor, "playback_position");
                    int durationIndex = CursorColumns.getColumnIndex(episodeCursor, "duration");
                    int contentTypeIndex = CursorColumns.getColumnIndex(episodeCursor, "content_type");
                    int lastListenedIndex = CursorColumns.getColumnIndex(episodeCursor, "last_listened");
                    int manuallyDeletedIndex = CursorColumns.getColumnIndex(episodeCursor, "manually_deleted");
                    int manuallyDownloadedIndex = CursorColumns.getColumnIndex(episodeCursor, "manually_downloaded");
                    int podcastNameIndex = CursorColumns.getColumnIndex(episodeCursor, "podcast_name");
                    int remoteAudioFileLocationIndex = CursorColumns.getColumnIndex(episodeCursor, "remote_audio_file_location");
                    int remoteAudioFileNameIndex = CursorColumns.getColumnIndex(episodeCursor, "remote_audio_file_name");
                    int remoteCoverFileLocationIndex = CursorColumns.getColumnIndex(episodeCursor, "remote_cover_file_location");
                    int podcastFeedLocationIndex = CursorColumns.getColumnIndex(episodeCursor, "episode_remote_podcast_feed_location");
                    // The list is presized to the row count, so adding every row does not grow it.
                    ArrayList arrayList = new ArrayList(episodeCursor.getCount());
                    // A fresh cursor sits before the first row, so moveToNext visits every row,
                    // starting with the first.
                    while (episodeCursor.moveToNext()) {
                        String mediaId = episodeCursor.getString(mediaIdIndex);
                        String guid = episodeCursor.getString(guidIndex);
                        String title = episodeCursor.getString(titleIndex);
                        String audio = episodeCursor.getString(audioIndex);
                        String cover = episodeCursor.getString(coverIndex);
                        String smallCover = episodeCursor.getString(smallCoverIndex);
                        // A SQL NULL is passed to the converter as a null Long rather than being
                        // read as 0.
                        Long publicationTime = episodeCursor.isNull(publicationDateIndex) ? null : Long.valueOf(episodeCursor.getLong(publicationDateIndex));
                        Date publicationDate = DateConverter.fromTimestamp(publicationTime);
                        // A null Date here aborts the whole read with IllegalStateException. Rows
                        // already collected are discarded, while the finally block still closes
                        // the cursor.
                        if (publicationDate == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        } else {
                            // Integer flags become booleans by comparing with zero, so any nonzero
                            // value, such as 2, reads as true.
                            boolean isPlaying = episodeCursor.getInt(isPlayingIndex) != 0;
                            long playbackPosition = episodeCursor.getLong(playbackPositionIndex);
                            long duration = episodeCursor.getLong(durationIndex);
                            String contentType = episodeCursor.getString(contentTypeIndex);
                            // Handled the same way as the publication date: a SQL NULL becomes a
                            // null Long, and a null Date from the converter throws below.
                            Long listenedTime = episodeCursor.isNull(lastListenedIndex) ? null : Long.valueOf(episodeCursor.getLong(lastListenedIndex));
                            Date lastListened = DateConverter.fromTimestamp(listenedTime);
                            if (lastListened == null) {
                                throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                            } else {
                                boolean manuallyDeleted = episodeCursor.getInt(manuallyDeletedIndex) != 0;
                                boolean manuallyDownloaded = episodeCursor.getInt(manuallyDownloadedIndex) != 0;
                                String podcastName = episodeCursor.getString(podcastNameIndex);
                                String remoteAudioFileLocation = episodeCursor.getString(remoteAudioFileLocationIndex);
                                String remoteAudioFileName = episodeCursor.getString(remoteAudioFileNameIndex);
                                String remoteCoverFileLocation = episodeCursor.getString(remoteCoverFileLocationIndex);
                                String podcastFeedLocation = episodeCursor.getString(podcastFeedLocationIndex);
                                arrayList.add(new Episode(mediaId, guid, title, audio, cover, smallCover, publicationDate,
                                    isPlaying, playbackPosition, duration, contentType, lastListened, manuallyDeleted, manuallyDownloaded,
                                    podcastName, remoteAudioFileLocation, remoteAudioFileName,
                                    remoteCoverFileLocation, podcastFeedLocation));
                            }
                        }
                    }
                    return arrayList;
                } finally {
                    episodeCursor.close();
                }
            default:
                // The database comes from the SessionRegistry's lock field, cast to
                // CollectionDatabase_Impl.
                Cursor descriptionCursor = DatabaseUtil.query((CollectionDatabase_Impl) ((SessionRegistry) source).lock, this.query, false);
                try {
                    int feedLocationIndex = CursorColumns.getColumnIndex(descriptionCursor, "remote_podcast_feed_location");
                    int descriptionIndex = CursorColumns.getColumnIndex(descriptionCursor, "description");
                    // Only the first row is mapped; any further rows are ignored.
                    if (descriptionCursor.moveToFirst()) {
                        String feedLocation = descriptionCursor.getString(feedLocationIndex);
                        String descriptionText = descriptionCursor.getString(descriptionIndex);
                        description = new PodcastDescription(feedLocation, descriptionText);
                    } else {
                        // An empty result yields null rather than an exception, so callers must
                        // handle a missing description.
                        description = null;
                    }
                    return description;
                } finally {
                    descriptionCursor.close();
                }
        }
    }

    /**
     * The query is released only here, so call may run more than once until this object is
     * finalized.
     */
    @Override
    public final void finalize() {
        this.query.release();
    }
}
