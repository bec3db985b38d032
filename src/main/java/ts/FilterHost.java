package ts;

import android.util.SparseArray;

/**
 * A transport stream's readers by PID, and the count of program map tables not read yet.
 */
public final class FilterHost {
    public final SparseArray<SectionReader> readers = new SparseArray<>();
    public int remainingTables;
}
