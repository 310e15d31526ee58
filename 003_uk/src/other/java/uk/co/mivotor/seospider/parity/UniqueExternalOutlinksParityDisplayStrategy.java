/*
 * Builds the table for the unique-external-outlinks parity filter. Each row shows the address, the
 * unique external outlink count in the current and previous crawl, a change column, a count column
 * and the crawl timestamp. A single static builder produces the same layout both at construction
 * and whenever the base class requests columns.
 */
package uk.co.mivotor.seospider.parity;

import static seo.spider.results.DiffType.DIFF_CURRENT;
import static seo.spider.results.DiffType.DIFF_PREVIOUS;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.CrawlTimestampColumnData;
import seo.spider.columndata.ParityChangeColumn;
import seo.spider.columndata.ParityCountColumn;
import seo.spider.columndata.UniqueExternalOutlinksColumn;
import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.displaystrategy.SortData;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.StatusCellStyle;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class UniqueExternalOutlinksParityDisplayStrategy extends DisplayStrategy {
    public UniqueExternalOutlinksParityDisplayStrategy(final CrawlContext crawlStateProvider, final SeoElementFilterKey filterKey) {
        // The columns are built statically because they are needed inside the super call, before
        // this.crawlStateProvider has been assigned.
        super(crawlStateProvider, buildColumns(crawlStateProvider), "UniqueExternalOutlinksParityDisplayStrategy", SortData.NONE, filterKey);
    }

    @Override
    protected final List<AbstractColumnData> createColumns(final DiffType crawlStorageType) {
        // The crawl storage type is not used, so each side is given an identical, newly built list
        // of columns.
        return buildColumns(this.crawlStateProvider);
    }

    private static List<AbstractColumnData> buildColumns(final CrawlContext crawlStateProvider) {
        final List<AbstractColumnData> columns = new ArrayList<>();
        columns.add(new AddressColumnData());
        columns.add(new UniqueExternalOutlinksColumn(crawlStateProvider, DIFF_CURRENT)); // Current
        columns.add(new UniqueExternalOutlinksColumn(crawlStateProvider, DIFF_PREVIOUS)); // Previous
        // The change and count columns share getOutlinkCount as their source, so both read unique
        // external counts, not totals.
        columns.add(new ParityChangeColumn(crawlStateProvider, StatusCellStyle.STAT, UniqueExternalOutlinksParityDisplayStrategy::getOutlinkCount));
        columns.add(new ParityCountColumn(crawlStateProvider, StatusCellStyle.STAT, UniqueExternalOutlinksParityDisplayStrategy::getOutlinkCount));
        columns.add(new CrawlTimestampColumnData());
        return columns;
    }

    /**
     * Returns the entry's unique external outlink count; data must not be null.
     */
    private static int getOutlinkCount(final AbstractLink data) {
        return data.getOutlinks().getUniqueExternalCount();
    }
}
