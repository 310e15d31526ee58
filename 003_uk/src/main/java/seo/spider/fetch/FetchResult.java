package seo.spider.fetch;

import java.util.Collections;
import java.util.List;

/**
 * The outcome of a robots check. When no rule decided it, the line is empty and the line number is
 * 0, unless a caller passes other values.
 */
public final class FetchResult {

    private final boolean allowed;
    private final String reason;
    private final String line;
    private final int lineNumber;
    /**
     * Defaults to an empty list until a caller sets the sitemaps after construction.
     */
    private List<String> discoveredSitemaps = Collections.emptyList();

    private FetchResult(final boolean allow, final String reason, final String line, final int lineNumber) {
        allowed = allow;
        this.reason = reason;
        this.line = line;
        this.lineNumber = lineNumber;
    }

    /**
     * Always an allowed result, with an empty line and line number 0. Use it when no rule decided
     * the URL.
     */
    public static FetchResult of(final String reason) {
        return of(reason, "", 0);
    }

    /**
     * This factory always builds an allowed result, whatever the reason text says.
     */
    public static FetchResult of(final String reason, final String line, final int lineNumber) {
        return new FetchResult(true, reason, line, lineNumber);
    }

    public static FetchResult disallowed(final String reason, final String line, final int lineNumber) {
        return new FetchResult(false, reason, line, lineNumber);
    }

    public final boolean isAllowed() {
        return allowed;
    }

    public final String getReason() {
        return reason;
    }

    public final String getLine() {
        return line;
    }

    public final int getLineNumber() {
        return lineNumber;
    }

    public final List<String> getDiscoveredSitemaps() {
        return discoveredSitemaps;
    }

    /**
     * The list is stored as given and replaces the empty default. Sitemaps are the one field that
     * can change after construction.
     */
    public final void setSitemaps(final List<String> discoveredSitemaps) {
        this.discoveredSitemaps = discoveredSitemaps;
    }

    @Override
    public final String toString() {
        return "RobotsFileAnswer [mAllowed=" + allowed + ", mReason=" + reason + ", mLine=" + line
                + ", mLineNumber=" + lineNumber + ", mDiscoveredSitemaps=" + discoveredSitemaps + "]";
    }

}
