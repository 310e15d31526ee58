/*
 * Builds the eight overview summary stats from one set of crawl session results. It exposes them
 * one by one through getters or together as a fixed-order list. The second constructor also gives
 * every stat the same value supplier, so all eight read their value from one source.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.List;
import java.util.function.IntSupplier;

import seo.spider.results.CrawlSessionResults;

// Holds the overview summary metrics
public class OverviewMetrics {

    private final TotalUrlsEncounteredStat internalUrlsMetric;
    private final InternalBlockedByRobotsRow indexableUrlsMetric;
    private final ExternalBlockedByRobotsOverview redirectsMetric;
    private final UrlsCrawledRow errorsMetric;
    private final TotalInternalUrlsStat canonicalsMetric;
    private final ExternalUrlsMetric externalUrlsMetric;
    private final IndexableUrlsOverview responseTimeMetric;
    private final NonIndexableUrlsOverview titlesMetric;

    public OverviewMetrics(CrawlSessionResults results) {
        internalUrlsMetric = new TotalUrlsEncounteredStat(results);
        indexableUrlsMetric = new InternalBlockedByRobotsRow(results);
        redirectsMetric = new ExternalBlockedByRobotsOverview(results);
        errorsMetric = new UrlsCrawledRow(results);
        canonicalsMetric = new TotalInternalUrlsStat(results);
        externalUrlsMetric = new ExternalUrlsMetric(results);
        responseTimeMetric = new IndexableUrlsOverview(results);
        titlesMetric = new NonIndexableUrlsOverview(results);
    }

    public OverviewMetrics(CrawlSessionResults results, IntSupplier supplier) {
        this(results);
        // Runs after this(results), so the list already holds the built stats; each one receives
        // the same supplier instance through setValueSupplier.
        getMetrics().forEach(metric -> metric.setValueSupplier(supplier));
    }

    /**
     * Returns a new immutable List.of on each call, in a fixed order: encountered, internal
     * blocked, external blocked, crawled, internal total, external, indexable, non-indexable.
     * Callers that iterate see this order.
     */
    public final List<AbstractOverviewStat> getMetrics() {
        return List.of(internalUrlsMetric, indexableUrlsMetric, redirectsMetric, errorsMetric, canonicalsMetric, externalUrlsMetric, responseTimeMetric, titlesMetric);
    }

    public TotalUrlsEncounteredStat getInternalUrlsMetric() {
        return internalUrlsMetric;
    }

    public InternalBlockedByRobotsRow getIndexableUrlsMetric() {
        return indexableUrlsMetric;
    }

    public ExternalBlockedByRobotsOverview getRedirectsMetric() {
        return redirectsMetric;
    }

    public UrlsCrawledRow getErrorsMetric() {
        return errorsMetric;
    }

    public TotalInternalUrlsStat getCanonicalsMetric() {
        return canonicalsMetric;
    }

    public ExternalUrlsMetric getExternalUrlsMetric() {
        return externalUrlsMetric;
    }

    public IndexableUrlsOverview getResponseTimeMetric() {
        return responseTimeMetric;
    }

    public NonIndexableUrlsOverview getTitlesMetric() {
        return titlesMetric;
    }

}
