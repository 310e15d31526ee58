/*
 * Builds a table comparing inlink counts between the current and previous crawls. It has the
 * address, one inlink column per crawl, two parity change columns and a crawl timestamp. Both
 * parity columns get the same inlinkCount function, which looks up a link's count through its
 * owner's comparator. The layout is fixed by the DiffType constants and not by the storage type
 * passed in.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.CrawlTimestampColumnData;
import seo.spider.columndata.InlinksColumn;
import seo.spider.columndata.ParityChangeColumn;
import seo.spider.columndata.ParityChangeColumn2;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.StatusCellStyle;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class InlinksParityDisplayStrategy extends DisplayStrategy {

    public InlinksParityDisplayStrategy(CrawlContext provider, SeoElementFilterKey seoElementFilterKey) {
        super(provider, createInlinkColumns(provider), "InlinksParityDisplayStrategy", SortData.NONE, seoElementFilterKey);
    }

    @Override
    protected final List<AbstractColumnData> createColumns(DiffType storageType) {
        // The storage type is ignored. The columns always cover both DIFF_CURRENT and
        // DIFF_PREVIOUS, built from the inherited provider.
        return createInlinkColumns(provider);
    }

    private static List<AbstractColumnData> createInlinkColumns(final CrawlContext provider) {
        final List<AbstractColumnData> columnData = new ArrayList<>();

        columnData.add(new AddressColumnData());
        // Current is added before previous, so the counts read left to right as current, then
        // previous.
        columnData.add(new InlinksColumn(provider, DiffType.DIFF_CURRENT));
        columnData.add(new InlinksColumn(provider, DiffType.DIFF_PREVIOUS));
        columnData.add(new ParityChangeColumn(provider, StatusCellStyle.STAT, InlinksParityDisplayStrategy::inlinkCount));
        columnData.add(new ParityChangeColumn2(provider, StatusCellStyle.STAT, InlinksParityDisplayStrategy::inlinkCount));
        columnData.add(new CrawlTimestampColumnData());

        return columnData;
    }

    /**
     * Goes from the link to its owner, then to the owner's comparator. It looks up the entry under
     * the link's key and returns its total count. The unique variant follows the same path but
     * reads getUniqueCount.
     */
    private static int inlinkCount(final AbstractLink abstractCacheableData) {
        return abstractCacheableData.getOwner().getComparator().lookup(abstractCacheableData.getKey()).getCount();
    }

}
