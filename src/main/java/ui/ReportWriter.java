package ui;

import android.content.Context;

import app.database.entities.Episode;
import model.Storage;
import report.ErrorReport;

public final class ReportWriter {
    private ReportWriter() {
    }

    /** Keeps the report in the store under the episode's media id, replacing an earlier one. */
    public static void write(Context context, ErrorReport report, Episode episode, Storage storage) {
        storage.reports.put(episode.media_id, report);
    }
}
