package app.work.query;

import android.database.Cursor;

/**
 * Column lookups under the names the query callables use.
 */
public final class CursorColumns {
    public static int getColumnIndex(Cursor cursor, String name) {
        return CursorUtil.getColumnIndex(cursor, name);
    }

    public static int requireIndex(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
