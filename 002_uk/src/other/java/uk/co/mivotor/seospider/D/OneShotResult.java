/*
 * Holds the outcome of one crawl as six immutable fields: the URL, the spider mode, a summary
 * string, a URL count, the stopwatch result and a counts object, each returned as stored by a
 * same-named accessor.
 */
package uk.co.mivotor.seospider.D;

import seo.spider.time.StopWatchResult;
import seo.spider.ui.SpiderMode;

/**
 * An object to hold results of a crawl
 */
public final class OneShotResult {

    private final String url;
    private final SpiderMode mode;
    private final String summary;
    private final int size;
    private final StopWatchResult time;
    private final id406866189 counts;

    /**
     * The constructor is package-private, so only code in this package, such as
     * OneShotResultFactory, can build one; values are stored as given, with no null or range
     * checks.
     */
    OneShotResult(String url, SpiderMode mode, String summary, int size, StopWatchResult time, id406866189 counts) {
        this.url = url;
        this.mode = mode;
        this.summary = summary;
        this.size = size;
        this.time = time;
        this.counts = counts;
    }

    public final String url() {
        return url;
    }

    public final SpiderMode mode() {
        return mode;
    }

    public final String summary() {
        return summary;
    }

    public final int size() {
        return size;
    }

    public final StopWatchResult time() {
        return time;
    }

    public final id406866189 counts() {
        return counts;
    }
}
