/*
 * Summary row for internal URLs. The total counts current rows at this row's snapshot, optionally
 * minus the URLs the spider stats count as excluded, and the percent compares that total with all
 * URLs the spider counted. Current and previous values are read for a fixed id of 1 rather than
 * the row's snapshot.
 */
package uk.co.mivotor.ui.crawloverview;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.results.PercentUtils;
import uk.co.mivotor.ui.ComponentIds;

/**
 * Item in the overview hierarchy that represents the count of internal URLs crawled
 */
public final class InternalUrlsRow extends ResultsOverviewItem {

    public InternalUrlsRow(final ResultsManager results) {
        super(Messages.get("overviewpanel.overview.summary.internalurls"), "Total Internal URLs", results);
    }

    @Override
    public final Integer getTotal() {
        final boolean subtractExcluded = results.getCrawlResults(CrawlStorageType.CRAWL)
                .getPersistableState().getDisplayOptions().isSubtractExcluded();
        final int currentUrls = results.countRows(getSnapshotId(), RowSink.CURRENT);
        final int excludedUrls = results.getCrawlResults(CrawlStorageType.CRAWL)
                .getSpiderStats().countExcluded(getSnapshotId());
        // For example, 500 current rows with 40 excluded give 460 when subtraction is on and 500
        // when it is off.
        return subtractExcluded ? currentUrls - excludedUrls : currentUrls;
    }

    @Override
    public final Double getPercent() {
        final int totalUrls = results.getCrawlResults(CrawlStorageType.CRAWL)
                .getSpiderStats().countTotal(getSnapshotId());
        // getTotal is recomputed here, so the percent follows the same exclusion setting as the
        // displayed total.
        return PercentUtils.percentOf(getTotal(), totalUrls);
    }

    @Override
    public final Integer getCurrent() {
        // Current and previous use id 1 rather than getSnapshotId, so they do not change with the
        // row's snapshot.
        return results.countRows(1, RowSink.CURRENT);
    }

    @Override
    public final Integer getPrevious() {
        return results.countRows(1, RowSink.PREVIOUS);
    }

    @Override
    final String getStyleId() {
        return ComponentIds.summary(description);
    }

}
