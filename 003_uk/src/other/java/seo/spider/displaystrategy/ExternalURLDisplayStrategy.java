/*
 * Builds a fixed column list for the external URL table and passes it to the base display
 * strategy, together with the class name and no initial sort. The constructor and the storage-type
 * override both call one static factory, so the first layout and every rebuild have the same
 * columns, newly created each time.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.CrawlDepthColumn;
import seo.spider.columndata.InlinksColumnData;
import seo.spider.columndata.MetaTagsColumnData;
import seo.spider.columndata.StatusColumn;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Table for external URLs, adding crawl depth and inlinks to the status columns.
 */
public final class ExternalURLDisplayStrategy extends DisplayStrategy {

    public ExternalURLDisplayStrategy(CrawlContext provider, SeoElementFilterKey seoElementFilterKey) {
        // The columns come from a static call because they are a superclass constructor argument
        // and no instance field exists yet. Unlike the config-driven tables, this factory needs no
        // crawl context.
        super(provider, createColumns(), "ExternalURLDisplayStrategy", SortData.NONE, seoElementFilterKey);
    }

    @Override
    protected final List<AbstractColumnData> createColumns(DiffType crawlStorageType) {
        return createColumns();
    }

    /**
     * Fixed layout that does not depend on the storage type.
     */
    private static List<AbstractColumnData> createColumns() {

        final List<AbstractColumnData> columnData = new ArrayList<>();

        columnData.add(new AddressColumnData());
        // Meta tags sit between the address and the status columns, the same order the response
        // code table uses.
        columnData.add(new MetaTagsColumnData());
        columnData.add(new StatusCodeColumn());
        columnData.add(new StatusColumn());
        columnData.add(new CrawlDepthColumn());
        columnData.add(new InlinksColumnData());

        return columnData;
    }

}
