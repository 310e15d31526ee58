/*
 * Builds a table comparing unique inlink counts between the current and previous crawls. It has
 * the address, a unique inlinks column per crawl, two parity change columns and a crawl timestamp.
 * Both parity columns use uniqueInlinkCount, which looks up each link through its owner's
 * comparator. The layout matches the total-inlink parity table, but with unique counts in place of
 * totals.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.CrawlTimestampColumnData;
import seo.spider.columndata.ParityChangeColumn;
import seo.spider.columndata.ParityChangeColumn2;
import seo.spider.columndata.UniqueInlinksColumnData;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.StatusCellStyle;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class UniqueInlinksParityDisplayStrategy extends DisplayStrategy {

    public UniqueInlinksParityDisplayStrategy(CrawlContext provider, SeoElementFilterKey seoElementFilterKey) {
        super(provider, createColumns(provider), "UniqueInlinksParityDisplayStrategy", SortData.NONE, seoElementFilterKey);
    }

    @Override
    protected final List<AbstractColumnData> createColumns(DiffType crawlStorageType) {
        // The storage type is ignored. The columns are always pinned to DIFF_CURRENT and
        // DIFF_PREVIOUS and built from the inherited provider.
        return createColumns(provider);
    }

    private static List<AbstractColumnData> createColumns(final CrawlContext provider) {

        final List<AbstractColumnData> columnData = new ArrayList<>();

        columnData.add(new AddressColumnData());
        columnData.add(new UniqueInlinksColumnData(provider, DiffType.DIFF_CURRENT));
        columnData.add(new UniqueInlinksColumnData(provider, DiffType.DIFF_PREVIOUS));
        // Both parity columns get the same counting function, so any difference between them comes
        // from the column classes themselves.
        columnData.add(new ParityChangeColumn(provider, StatusCellStyle.STAT, UniqueInlinksParityDisplayStrategy::uniqueInlinkCount));
        columnData.add(new ParityChangeColumn2(provider, StatusCellStyle.STAT, UniqueInlinksParityDisplayStrategy::uniqueInlinkCount));
        columnData.add(new CrawlTimestampColumnData());

        return columnData;
    }

    /**
     * Follows the same lookup path as inlinkCount in the total-inlink table, from link to owner to
     * comparator to the entry under the link's key. The only difference is that it returns
     * getUniqueCount instead of getCount.
     */
    private static int uniqueInlinkCount(final AbstractLink abstractCacheableData) {
        return abstractCacheableData.getOwner().getComparator().lookup(abstractCacheableData.getKey()).getUniqueCount();
    }

}
