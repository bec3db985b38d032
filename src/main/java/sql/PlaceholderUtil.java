package sql;

public final class PlaceholderUtil {
    /** Appends count placeholders separated by commas: 3 gives "?,?,?". */
    public static void appendPlaceholders(StringBuilder sb, int count) {
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
    }
}
