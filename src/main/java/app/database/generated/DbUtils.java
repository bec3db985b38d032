/*
 * Static helpers for the generated database code: a null-tolerant equality test, a cached helper
 * that is rebuilt when the database changes, HTML rendering into a TextView, and an insert that
 * falls back to a second adapter.
 */
package app.database.generated;

import app.work.query.EntityDeleteAdapter;
import app.work.query.EntityInsertAdapter;

import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.widget.TextView;

import model.PodcastDescription;

import framework.FrameworkHelper;
import framework.HelperHolder;

import java.util.regex.Pattern;

import org.y20k.escapepod.database.CollectionDatabase_Impl;

import app.persistence.Database;

public abstract class DbUtils {
    /**
     * True when both are the same reference (including both null) or when first is non-null and
     * equals second; equalsNullable(null, "a") is false and never calls equals.
     */
    public static boolean equalsNullable(Object first, Object second) {
        return first == second || (first != null && first.equals(second));
    }

    /**
     * The holder's helper is reused only if it wraps an equal database; otherwise a new helper
     * replaces it in the holder, so the holder ends up with a helper for the given database either
     * way.
     */
    public static FrameworkHelper getOrCreateHelper(HelperHolder helperHolder, SQLiteDatabase database) {
        FrameworkHelper frameworkHelper = helperHolder.helper;
        if (frameworkHelper != null && frameworkHelper.database.equals(database)) {
            return frameworkHelper;
        }
        FrameworkHelper newHelper = new FrameworkHelper(database);
        helperHolder.helper = newHelper;
        return newHelper;
    }

    public static final void setHtmlText(TextView textView, String htmlSource) {
        // Image tags are removed before the HTML is rendered.
        String withoutImages = Pattern.compile("<img.+?>").matcher(htmlSource).replaceAll("");
        // FROM_HTML_MODE_COMPACT separates block-level elements with single line breaks.
        textView.setText(Html.fromHtml(withoutImages, Html.FROM_HTML_MODE_COMPACT));
    }

    /**
     * Needs a registry built from CollectionDatabase_Impl, or the casts fail. Returns true when
     * the entry was inserted. On a row id of -1 the entry is handed to the update adapter and
     * false is returned.
     */
    public static boolean insertOrUpdate(SessionRegistry sessionRegistry, PodcastDescription entry) {
        Database database = (CollectionDatabase_Impl) sessionRegistry.lock;
        database.assertNotMainThread();
        database.beginTransaction();
        long rowId;
        try {
            rowId = ((EntityInsertAdapter) sessionRegistry.fragmentsByTag).insertAndReturnId(entry);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // The insert commits in its own transaction first; only when it reports -1 does a second,
        // separate transaction pass the entry to the adapter in bundlesOrCallbacks, so the two
        // steps are not atomic together.
        if (rowId == -1L) {
            database.assertNotMainThread();
            database.beginTransaction();
            try {
                ((EntityDeleteAdapter) sessionRegistry.bundlesOrCallbacks).handle(entry);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            return false;
        }
        return true;
    }
}
