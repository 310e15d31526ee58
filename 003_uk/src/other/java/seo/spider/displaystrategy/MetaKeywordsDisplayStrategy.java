/*
 * Produces a meta keywords table of 44 columns. It has address and an occurrences column, then
 * twenty one-based keyword slots of text and length, then indexability and indexability status: 2
 * + 40 + 2. A MetaKeywordsDisplayManager, made from the report directory name and the filter key
 * name, is passed to the superclass along with the caller's sort order. The storage type does not
 * affect the layout.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.MetaKeywordsColumn;
import seo.spider.columndata.MetaKeywordsDisplayManager;
import seo.spider.columndata.MetaKeywordsLengthColumn;
import seo.spider.columndata.OccurrencesColumn3;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class MetaKeywordsDisplayStrategy extends DisplayStrategy {

    public MetaKeywordsDisplayStrategy(CrawlContext provider, SeoElementFilterKey seoElementFilterKey, String fullReportDirName, SortData sortData) {
        super(provider, createColumns(), "MetaKeywordsDisplayStrategy", List.of(new MetaKeywordsDisplayManager(provider, fullReportDirName, seoElementFilterKey.name())), sortData, seoElementFilterKey);
    }

    @Override
    protected final List<AbstractColumnData> createColumns(DiffType crawlStorageType) {
        return createColumns();
    }

    private static List<AbstractColumnData> createColumns() {

        final List<AbstractColumnData> columnData = new ArrayList<>();

        columnData.add(new AddressColumnData());
        columnData.add(new OccurrencesColumn3());

        // Slot i puts its text column at 0-based position 2i and its length column at 2i+1. For
        // example, slot 3 sits at positions 6 and 7, and slot 20 at 40 and 41.
        for (int i = 1; i <= 20; i++) {
            // Only slot 1 is flagged as the first keyword.
            final boolean isFirstMetaKeyword = i == 1;
            columnData.add(new MetaKeywordsColumn(i, isFirstMetaKeyword));
            columnData.add(new MetaKeywordsLengthColumn(i, isFirstMetaKeyword));
        }

        columnData.add(new IndexabilityColumnData());
        columnData.add(new IndexabilityStatusColumn());

        return columnData;
    }

}
