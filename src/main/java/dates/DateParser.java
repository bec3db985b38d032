package dates;

import feed.FeedConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the RFC 822 dates of RSS, e.g. "Wed, 02 Oct 2002 13:00:00 GMT" or "... +0200".
 */
public final class DateParser {
    private DateParser() {
    }

    /** Returns FeedConstants.defaultDate for text that is no such date. */
    public static Date parse(String value) {
        try {
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(value.trim());
        } catch (ParseException e) {
            return FeedConstants.defaultDate;
        }
    }
}
