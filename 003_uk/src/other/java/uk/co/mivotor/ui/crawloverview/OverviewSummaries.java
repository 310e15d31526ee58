/*
 * Creates each top-level summary row of the overview once, from a single crawl session result set,
 * and hands them out through getters. All eight rows share the same results object, so they
 * reflect one session.
 */
package uk.co.mivotor.ui.crawloverview;

import seo.spider.results.CrawlSessionResults;

/**
 * Holder for all the top-level rows in the overview hierarchy
 */
final class OverviewSummaries {

    /**
     * The field and getter names do not match the row types they hold; statusCodes, for example,
     * holds the internal-blocked-by-robots row. Callers reach each row through the getter name
     * shown here.
     */
    private final TotalUrlsEncounteredStat overviewTotals;
    private final InternalBlockedByRobotsRow statusCodes;
    private final ExternalBlockedByRobotsStat titles;
    private final UrlsCrawledRow metaDescriptions;
    private final TotalInternalUrlsStat internalUrls;
    private final ExternalUrlsMetric externalUrls;
    private final IndexableUrlsRow indexableUrls;
    private final NonIndexableUrlsOverview canonicals;

    /**
     * Each row is built eagerly, and the rows compute their values from results on demand, so the
     * holder does not need rebuilding when counts change.
     */
    OverviewSummaries(final CrawlSessionResults results) {
        overviewTotals = new TotalUrlsEncounteredStat(results);
        statusCodes = new InternalBlockedByRobotsRow(results);
        titles = new ExternalBlockedByRobotsStat(results);
        metaDescriptions = new UrlsCrawledRow(results);
        internalUrls = new TotalInternalUrlsStat(results);
        externalUrls = new ExternalUrlsMetric(results);
        indexableUrls = new IndexableUrlsRow(results);
        canonicals = new NonIndexableUrlsOverview(results);
    }

    public final TotalUrlsEncounteredStat getOverviewTotals() {
        return overviewTotals;
    }

    public final InternalBlockedByRobotsRow getStatusCodes() {
        return statusCodes;
    }

    public final ExternalBlockedByRobotsStat getTitles() {
        return titles;
    }

    public final UrlsCrawledRow getMetaDescriptions() {
        return metaDescriptions;
    }

    public final TotalInternalUrlsStat getInternalUrls() {
        return internalUrls;
    }

    public final ExternalUrlsMetric getExternalUrls() {
        return externalUrls;
    }

    public final IndexableUrlsRow getIndexableUrls() {
        return indexableUrls;
    }

    public final NonIndexableUrlsOverview getCanonicals() {
        return canonicals;
    }

}
