/*
 * Defines a fixed column layout that puts HtmlH1ColumnData and JsH1Column side by side after the
 * address. Indexability, indexability status, status code and status follow them. The storage type
 * is ignored, so construction and createColumns return the same order.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.HtmlH1ColumnData;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.JsH1Column;
import seo.spider.columndata.StatusColumn;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class JavascriptH1DisplayStrategy extends DisplayStrategy {

    public JavascriptH1DisplayStrategy(CrawlContext provider, SeoElementFilterKey seoElementFilterKey) {
        super(provider, createColumns(), "JavascriptH1DisplayStrategy", SortData.NONE, seoElementFilterKey);
    }

    @Override
    protected final List<AbstractColumnData> createColumns(DiffType crawlStorageType) {
        return createColumns();
    }

    private static List<AbstractColumnData> createColumns() {

        final List<AbstractColumnData> columnData = new ArrayList<>();

        columnData.add(new AddressColumnData());
        // These two H1 columns are adjacent. Adding a column between them would split the pair.
        columnData.add(new HtmlH1ColumnData());
        columnData.add(new JsH1Column());
        columnData.add(new IndexabilityColumnData());
        columnData.add(new IndexabilityStatusColumn());
        // Status code and status come last here, after indexability. In the response code table
        // they come right after the address and meta tags columns.
        columnData.add(new StatusCodeColumn());
        columnData.add(new StatusColumn());

        return columnData;
    }

}
