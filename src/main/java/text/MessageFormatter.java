package text;

/**
 * Fills each %s of a template with the next argument in turn.
 */
public final class MessageFormatter {
    public static String format(String template, Object... args) {
        StringBuilder builder = new StringBuilder();
        int start = 0;
        for (Object arg : args) {
            int placeholder = template.indexOf("%s", start);
            if (placeholder == -1) {
                break;
            }
            builder.append(template, start, placeholder).append(arg);
            start = placeholder + 2;
        }
        return builder.append(template.substring(start)).toString();
    }
}
