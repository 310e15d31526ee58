/*
 * Summary row for external URLs. The total counts current external rows at this row's snapshot,
 * optionally minus the URLs the spider stats count as blocked, and the percent compares that total
 * with all URLs the spider counted. Current and previous values are read for a fixed id of 1
 * rather than the row's snapshot.
 */
package uk.co.mivotor.ui.crawloverview;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.results.PercentUtils;
import uk.co.mivotor.ui.ComponentIds;

/**
 * Item in the overview hierarchy that represents the count of external URLs crawled
 */
public final class ExternalUrlsRow extends ResultsOverviewItem {

    public ExternalUrlsRow(final ResultsManager results) {
        super(Messages.get("overviewpanel.overview.summary.externalurls"), "Total External URLs", results);
    }

    @Override
    public final Integer getTotal() {
        // Despite the variable's name, this reads the display option that controls subtracting
        // blocked URLs.
        final boolean subtractExternal = results.getCrawlResults(CrawlStorageType.CRAWL)
                    .getPersistableState().getDisplayOptions().isSubtractBlocked();
        final int currentUrls = results.countExternalRows(getSnapshotId(), RowSink.CURRENT);
        final int blockedUrls =
                results.getCrawlResults(CrawlStorageType.CRAWL).getSpiderStats().countBlocked(getSnapshotId());
        // For example, 120 current external URLs with 20 blocked give 100 when subtraction is on
        // and 120 when it is off.
        return subtractExternal ? currentUrls - blockedUrls : currentUrls;
    }

    @Override
    public final Double getPercent() {
        final int totalLinkUrls =
                results.getCrawlResults(CrawlStorageType.CRAWL).getSpiderStats().countTotal(getSnapshotId());
        // getTotal is recomputed here, so the percent follows the same subtraction setting as the
        // displayed total.
        return PercentUtils.percentOf(getTotal(), totalLinkUrls);
    }

    @Override
    public final Integer getCurrent() {
        return results.countExternalRows(1, RowSink.CURRENT);
    }

    @Override
    public final Integer getPrevious() {
        return results.countExternalRows(1, RowSink.PREVIOUS);
    }

    @Override
    final String getStyleId() {
        return ComponentIds.summary(description);
    }

}
