package report;

/**
 * An error report: the link it opens and the text it copies.
 */
public class ErrorReport {
    public final String url;
    public final String text;

    public ErrorReport(String url, String text) {
        this.url = url;
        this.text = text;
    }
}
