/*
 * Builds the table for the external-outlinks parity filter. Each row shows the address, the
 * external outlink count in the current crawl and in the previous crawl, a change column, a count
 * column and the crawl timestamp. One static builder supplies this six-column layout both at
 * construction and whenever the base class asks for columns again.
 */
package uk.co.mivotor.seospider.parity;

import static seo.spider.results.DiffType.DIFF_CURRENT;
import static seo.spider.results.DiffType.DIFF_PREVIOUS;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.CrawlTimestampColumnData;
import seo.spider.columndata.ExternalOutlinksColumn;
import seo.spider.columndata.ParityChangeColumn;
import seo.spider.columndata.ParityCountColumn;
import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.displaystrategy.SortData;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.StatusCellStyle;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class ExternalOutlinksParityDisplayStrategy extends DisplayStrategy {
    public ExternalOutlinksParityDisplayStrategy(final CrawlContext crawlStateProvider, final SeoElementFilterKey filterKey) {
        // buildColumns is static because it runs inside the super call, before any instance field
        // is set, so it takes the constructor argument and not this.crawlStateProvider.
        super(crawlStateProvider, buildColumns(crawlStateProvider), "ExternalOutlinksParityDisplayStrategy", SortData.NONE, filterKey);
    }

    @Override
    protected final List<AbstractColumnData> createColumns(final DiffType crawlStorageType) {
        // The diff type argument is ignored, so every side gets the same layout, and each call
        // builds new column objects.
        return buildColumns(this.crawlStateProvider);
    }

    private static List<AbstractColumnData> buildColumns(final CrawlContext crawlStateProvider) {
        final List<AbstractColumnData> columns = new ArrayList<>();
        columns.add(new AddressColumnData());
        columns.add(new ExternalOutlinksColumn(crawlStateProvider, DIFF_CURRENT)); // Current
        columns.add(new ExternalOutlinksColumn(crawlStateProvider, DIFF_PREVIOUS)); // Previous
        // The change and count columns both read the per-entry number through getOutlinkCount, so
        // editing that method changes both columns together.
        columns.add(new ParityChangeColumn(crawlStateProvider, StatusCellStyle.STAT, ExternalOutlinksParityDisplayStrategy::getOutlinkCount));
        columns.add(new ParityCountColumn(crawlStateProvider, StatusCellStyle.STAT, ExternalOutlinksParityDisplayStrategy::getOutlinkCount));
        columns.add(new CrawlTimestampColumnData());
        return columns;
    }

    /**
     * Returns the entry's total external outlink count; data must not be null.
     */
    private static int getOutlinkCount(final AbstractLink data) {
        return data.getOutlinks().getExternalCount();
    }
}
