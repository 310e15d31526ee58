/*
 * Builds a fixed meta description layout of 64 columns. There are two leading columns (address and
 * header), then twenty one-based slots of three columns each, then indexability and indexability
 * status: 2 + 60 + 2. A MetaDescriptionDisplayColumn, made from the display name and the filter
 * key name, goes to the superclass, and the caller supplies the sort order. The storage type plays
 * no part in the layout.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.MetaDescriptionColumnData;
import seo.spider.columndata.MetaDescriptionDisplayColumn;
import seo.spider.columndata.MetaDescriptionHeaderColumn;
import seo.spider.columndata.MetaDescriptionLengthColumnData;
import seo.spider.columndata.MetaDescriptionPixelWidthColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class MetaDescriptionDisplayStrategy extends DisplayStrategy {

    public MetaDescriptionDisplayStrategy(CrawlContext provider, SeoElementFilterKey seoElementFilterKey, String displayName, SortData sortData) {
        super(provider, createColumns(), "MetaDescriptionDisplayStrategy", List.of(new MetaDescriptionDisplayColumn(provider, displayName, seoElementFilterKey.name())), sortData, seoElementFilterKey);
    }

    @Override
    protected final List<AbstractColumnData> createColumns(DiffType crawlStorageType) {
        return createColumns();
    }

    private static List<AbstractColumnData> createColumns() {

        final List<AbstractColumnData> columnData = new ArrayList<>();

        columnData.add(new AddressColumnData());
        columnData.add(new MetaDescriptionHeaderColumn());

        // Slots run from 1 to 20 inclusive. Each slot adds text, length and pixel width in that
        // order. Slot 1 takes 0-based positions 2 to 4 and slot 2 starts at position 5.
        for (int i = 1; i <= 20; i++) {
            // Only slot 1 gets true, and that flag is passed to all three of its columns.
            final boolean isFirstMetaDescription = i == 1;
            columnData.add(new MetaDescriptionColumnData(i, isFirstMetaDescription));
            columnData.add(new MetaDescriptionLengthColumnData(i, isFirstMetaDescription));
            columnData.add(new MetaDescriptionPixelWidthColumn(i, isFirstMetaDescription));
        }

        columnData.add(new IndexabilityColumnData());
        columnData.add(new IndexabilityStatusColumn());

        return columnData;
    }

}
