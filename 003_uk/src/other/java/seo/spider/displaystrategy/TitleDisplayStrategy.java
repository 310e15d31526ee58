/*
 * Builds a title table of ten columns. It has address and occurrences, two one-based title slots
 * of text, length and pixel width each, then indexability and indexability status: 2 + 6 + 2. The
 * superclass gets a TitleColumnDisplayManager made from the report directory name and the filter
 * key name, plus the caller's sort order. The storage type plays no part in the layout.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.OccurrencesColumnData;
import seo.spider.columndata.TitleColumn;
import seo.spider.columndata.TitleColumnDisplayManager;
import seo.spider.columndata.TitleLengthColumn;
import seo.spider.columndata.TitlePixelWidthColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class TitleDisplayStrategy extends DisplayStrategy {

    public TitleDisplayStrategy(CrawlContext provider, SeoElementFilterKey seoElementFilterKey, String fullReportDirName, SortData sortData) {
        super(provider, createColumns(), "TitleDisplayStrategy", List.of(new TitleColumnDisplayManager(provider, fullReportDirName, seoElementFilterKey.name())), sortData, seoElementFilterKey);
    }

    @Override
    protected final List<AbstractColumnData> createColumns(DiffType crawlStorageType) {
        return createColumns();
    }

    private static List<AbstractColumnData> createColumns() {

        final List<AbstractColumnData> columnData = new ArrayList<>();

        columnData.add(new AddressColumnData());
        columnData.add(new OccurrencesColumnData());

        // Only two slots here, against twenty for meta descriptions and keywords. Slot 1 takes
        // 0-based positions 2 to 4 and slot 2 takes 5 to 7.
        for (int i = 1; i <= 2; i++) {
            // True only for slot 1, and it is passed to all three of that slot's columns.
            final boolean isFirstTitle = i == 1;
            columnData.add(new TitleColumn(i, isFirstTitle));
            columnData.add(new TitleLengthColumn(i, isFirstTitle));
            columnData.add(new TitlePixelWidthColumn(i, isFirstTitle));
        }

        columnData.add(new IndexabilityColumnData());
        columnData.add(new IndexabilityStatusColumn());

        return columnData;
    }

}
