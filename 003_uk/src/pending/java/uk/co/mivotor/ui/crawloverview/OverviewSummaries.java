package uk.co.mivotor.ui.crawloverview;

import seo.spider.results.ResultsManager;

/**
 * Holder for all the top-level rows in the overview hierarchy
 */
final class OverviewSummaries {

    private final TotalUrlsSummary overviewTotals;
    private final InternalBlockedSummary statusCodes;
    private final ExternalBlockedByRobotsStat titles;
    private final UrlsCrawledStat metaDescriptions;
    private final TotalInternalUrlsStat internalUrls;
    private final ExternalUrlsMetric externalUrls;
    private final IndexableUrlsRow indexableUrls;
    private final NonIndexableUrlsRow canonicals;

    /**
     * Every row is built eagerly from the same ResultsManager. Each getter returns the one
     * instance created here, so callers share state rather than getting fresh rows.
     */
    OverviewSummaries(final ResultsManager results) {
        overviewTotals = new TotalUrlsSummary(results);
        statusCodes = new InternalBlockedSummary(results);
        titles = new ExternalBlockedByRobotsStat(results);
        metaDescriptions = new UrlsCrawledStat(results);
        internalUrls = new TotalInternalUrlsStat(results);
        externalUrls = new ExternalUrlsMetric(results);
        indexableUrls = new IndexableUrlsRow(results);
        canonicals = new NonIndexableUrlsRow(results);
    }

    /**
     * Returns the instance created in the constructor; it is never replaced.
     */
    public final TotalUrlsSummary getOverviewTotals() {
        return overviewTotals;
    }

    public final InternalBlockedSummary getStatusCodes() {
        return statusCodes;
    }

    public final ExternalBlockedByRobotsStat getTitles() {
        return titles;
    }

    public final UrlsCrawledStat getMetaDescriptions() {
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

    public final NonIndexableUrlsRow getCanonicals() {
        return canonicals;
    }

}
