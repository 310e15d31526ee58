/*
 * Immutable snapshot of one finished crawl: where it started, its mode, a fingerprint of its start
 * URLs, how many URLs it holds, how long it took and its issue counts. The constructor is
 * package-private, so only code in this package, such as SummaryBuilder, can create one.
 */
package uk.co.mivotor.seospider.summary;

import seo.spider.time.StopWatchResult;
import seo.spider.ui.SpiderMode;

public final class CrawlSummary
{
    /**
     * In DB storage mode, SummaryBuilder stores the project name here rather than a URL.
     */
    private final String startUrl;
    private final SpiderMode mode;
    private final String fingerprint;
    /**
     * Size of the crawl controller's URL collection at the moment the summary was built.
     */
    private final int urlCount;
    private final StopWatchResult duration;
    private final IssueCounts counts;

    CrawlSummary(String startUrl,
                 SpiderMode mode,
                 String fingerprint,
                 int urlCount,
                 StopWatchResult duration,
                 IssueCounts counts)
    {
        this.startUrl = startUrl;
        this.mode = mode;
        this.fingerprint = fingerprint;
        this.urlCount = urlCount;
        this.duration = duration;
        this.counts = counts;
    }

    public String getStartUrl()
    {
        return startUrl;
    }

    public SpiderMode getMode()
    {
        return mode;
    }

    public String getFingerprint()
    {
        return fingerprint;
    }

    public int getUrlCount()
    {
        return urlCount;
    }

    public StopWatchResult getDuration()
    {
        return duration;
    }

    public IssueCounts getCounts()
    {
        return counts;
    }
}
