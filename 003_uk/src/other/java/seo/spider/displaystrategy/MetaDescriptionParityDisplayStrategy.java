/*
 * Builds a table comparing meta descriptions between the current and previous crawls. After the
 * address comes the description for each crawl. Then, for each crawl, an indexability column is
 * followed by a diff column, and a crawl timestamp comes last. The storage type passed to
 * createColumns is ignored: each column is pinned to DIFF_CURRENT or DIFF_PREVIOUS and built from
 * the inherited provider.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.CrawlTimestampColumnData;
import seo.spider.columndata.IndexabilityColumn;
import seo.spider.columndata.MetaDescriptionColumn2;
import seo.spider.columndata.MetaDescriptionDiffColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class MetaDescriptionParityDisplayStrategy extends DisplayStrategy {

    public MetaDescriptionParityDisplayStrategy(CrawlContext provider, SeoElementFilterKey seoElementFilterKey) {
        super(provider, createDiffColumns(provider), "MetaDescriptionParityDisplayStrategy", SortData.NONE, seoElementFilterKey);
    }

    @Override
    protected final List<AbstractColumnData> createColumns(DiffType crawlStorageType) {
        return createDiffColumns(provider);
    }

    private static List<AbstractColumnData> createDiffColumns(final CrawlContext provider) {

        final List<AbstractColumnData> columnDataList = new ArrayList<>();

        columnDataList.add(new AddressColumnData());
        columnDataList.add(new MetaDescriptionColumn2(provider, DiffType.DIFF_CURRENT));
        columnDataList.add(new MetaDescriptionColumn2(provider, DiffType.DIFF_PREVIOUS));
        // Indexability and diff columns are grouped by crawl, with the current pair first. That
        // gives 8 columns: the current pair at 0-based positions 3 and 4, the previous pair at 5
        // and 6, and the timestamp at 7.
        columnDataList.add(new IndexabilityColumn(provider, DiffType.DIFF_CURRENT));
        columnDataList.add(new MetaDescriptionDiffColumn(provider, DiffType.DIFF_CURRENT));
        columnDataList.add(new IndexabilityColumn(provider, DiffType.DIFF_PREVIOUS));
        columnDataList.add(new MetaDescriptionDiffColumn(provider, DiffType.DIFF_PREVIOUS));
        columnDataList.add(new CrawlTimestampColumnData());

        return columnDataList;
    }

}
