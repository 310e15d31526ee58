/*
 * Turns the live state of the current crawl into display strings for each dashboard progress
 * point. The crawl session is fetched on every call. Its queue counts supply the URL figures, and
 * its performance monitor supplies the elapsed time and the throughput rate behind the
 * remaining-time estimate. Any value that can't be computed comes back as a dash.
 */
package seo.spider.ui.dashboard;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.spider.QueueManager;
import seo.spider.spider.SpiderProgress;
import seo.spider.time.StopWatchResult;
import seo.spider.ui.dashboard.model.CrawlProgressPoint;

import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Formats the information needed to render {@link CrawlProgressPoint}s
 */
public final class DashboardProgressFormatter {
    private static final String EMPTY_VALUE = "-";
    private static final String PERCENT_SIGN = "%";
    private static final int MILLIS_PER_SECOND = 1000;

    private static final SpiderProgress EMPTY_COUNTS = new SpiderProgress(0, 0, 0);

    private final CrawlSessionResults results;

    public DashboardProgressFormatter(CrawlSessionResults results) {
        this.results = results;
    }

    /**
     * Get a string representation of the value for this point
     *
     * @param point the point to get the value for
     * @return a string representation of the value for this point
     */
    public final String format(CrawlProgressPoint point) {
        CrawlSession session = results.getSession(DiffType.CRAWL);
        // A session with no crawl controller yields all-zero counts, so the URL figures read 0
        // instead of failing.
        SpiderProgress progress = Optional.ofNullable(session.getCrawlController())
                .map(QueueManager::getStatus)
                .orElse(EMPTY_COUNTS);
        // The switch has no default, so a new progress point constant will not compile until it
        // gets a case here.
        var result = switch (point) {
            case URLS_DISCOVERED -> NumberFormat.USER.format(progress.getTotal());
            case URLS_COMPLETED -> NumberFormat.USER.format(progress.getCompleted());
            case URLS_REMAINING -> NumberFormat.USER.format(progress.getActiveAndWaiting());
            case PERCENT_COMPLETE -> progress.getTotal() > 0 ? progress.getCompletedPercentText() + PERCENT_SIGN : EMPTY_VALUE;
            case ELAPSED_TIME -> session.getPerformanceMonitor().getAverageResult().toHoursMinutesSeconds();
            case ESTIMATED_TIME_REMAINING -> {
                double rate = session.getPerformanceMonitor().getPerformance().getAverageUrlsPerSecond();
                // Needs both queued work and a positive rate. Seconds are truncated before
                // scaling: for example, 250 URLs at 3.0 per second gives 83 seconds, so 83000 ms.
                yield progress.getActiveAndWaiting() > 0 && rate > 0 ?
                        new StopWatchResult((long) (progress.getActiveAndWaiting() / rate) * MILLIS_PER_SECOND).toHoursMinutesSeconds() :
                        EMPTY_VALUE;
            }
        };
        // Blank text from any branch is shown as a dash.
        return StringUtils.defaultIfBlank(result, EMPTY_VALUE);
    }
}
