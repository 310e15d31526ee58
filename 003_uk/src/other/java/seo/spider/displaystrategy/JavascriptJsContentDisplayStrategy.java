/*
 * Supplies a fixed nine-column layout for the JavaScript content view to the base display
 * strategy, with no initial sort. Both the constructor and the storage-type override build it
 * through one static factory, so a rebuild for any crawl gives the same columns in the same order,
 * newly created each time.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.HtmlWordCountColumn;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.JsContentColumnData;
import seo.spider.columndata.JsLinkColumnData;
import seo.spider.columndata.JsWordCountChangeColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Table comparing word counts and content between the raw HTML and the page after JavaScript runs.
 */
public final class JavascriptJsContentDisplayStrategy extends DisplayStrategy {

    public JavascriptJsContentDisplayStrategy(CrawlContext provider, SeoElementFilterKey seoElementFilterKey) {
        // The column list is built by a static call because it is a superclass constructor
        // argument, needed before any instance field exists.
        super(provider, createColumns(), "JavascriptJsContentDisplayStrategy", SortData.NONE, seoElementFilterKey);
    }

    @Override
    protected final List<AbstractColumnData> createColumns(DiffType crawlStorageType) {
        return createColumns();
    }

    /**
     * The HTML word count comes before the JS content and link columns, and the word count change
     * follows them.
     */
    private static List<AbstractColumnData> createColumns() {

        final List<AbstractColumnData> columnData = new ArrayList<>();

        columnData.add(new AddressColumnData());
        columnData.add(new HtmlWordCountColumn());
        columnData.add(new JsContentColumnData());
        columnData.add(new JsLinkColumnData());
        columnData.add(new JsWordCountChangeColumn());
        // Indexability and the two status columns close the row, in the same order as the
        // JavaScript H1 table.
        columnData.add(new IndexabilityColumnData());
        columnData.add(new IndexabilityStatusColumn());
        columnData.add(new StatusCodeColumn());
        columnData.add(new StatusColumn());

        return columnData;
    }

}
