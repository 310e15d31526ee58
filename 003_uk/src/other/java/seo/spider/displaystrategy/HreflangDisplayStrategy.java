/*
 * Lays out an hreflang table whose columns do not depend on the storage type. The order is address
 * and first title, then the columns HreflangColumns appends, then indexability and indexability
 * status. An HreflangColumns instance, built from the report directory name and the filter key's
 * name, is also given to the superclass as its display manager.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.HreflangColumns;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.TitleColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class HreflangDisplayStrategy extends DisplayStrategy {

    public HreflangDisplayStrategy(CrawlContext provider, SeoElementFilterKey seoElementFilterKey, String fullReportDirName) {
        super(provider, createColumns(), "HreflangDisplayStrategy", List.of(new HreflangColumns(provider, fullReportDirName, seoElementFilterKey.name())), SortData.NONE, seoElementFilterKey);
    }

    @Override
    protected final List<AbstractColumnData> createColumns(DiffType crawlStorageType) {
        // The storage type is ignored, so a rebuild gives the same layout as construction.
        return createColumns();
    }

    private static List<AbstractColumnData> createColumns() {

        final List<AbstractColumnData> columnData = new ArrayList<>();

        columnData.add(new AddressColumnData());
        columnData.add(new TitleColumn(1));

        // The appended hreflang columns land between the title and the indexability columns.
        // Moving this call changes where they appear.
        HreflangColumns.addColumns(columnData);

        columnData.add(new IndexabilityColumnData());
        columnData.add(new IndexabilityStatusColumn());

        return columnData;
    }

}
