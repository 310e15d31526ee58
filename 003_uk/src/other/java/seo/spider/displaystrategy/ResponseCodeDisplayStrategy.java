/*
 * Builds one fixed ten-column layout for a response code table. It covers the address, meta tags,
 * status code and status, then indexability, inlinks, response time, redirect URL and response
 * detail. The storage type is ignored, so the constructor and createColumns produce lists with the
 * same order. Each call allocates a fresh list.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.InlinksColumnData;
import seo.spider.columndata.MetaTagsColumnData;
import seo.spider.columndata.RedirectUrlColumnData;
import seo.spider.columndata.ResponseDetailColumnData;
import seo.spider.columndata.ResponseTimeColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class ResponseCodeDisplayStrategy extends DisplayStrategy {

    public ResponseCodeDisplayStrategy(CrawlContext provider, SeoElementFilterKey seoElementFilterKey) {
        super(provider, createColumns(), "ResponseCodeDisplayStrategy", SortData.NONE, seoElementFilterKey);
    }

    @Override
    protected final List<AbstractColumnData> createColumns(DiffType crawlStorageType) {
        // Returns a new list on every call, so changing one result leaves earlier results
        // unchanged.
        return createColumns();
    }

    private static List<AbstractColumnData> createColumns() {

        final List<AbstractColumnData> columnData = new ArrayList<>();

        columnData.add(new AddressColumnData());
        // Meta tags sits right after the address, ahead of the status columns. The table order is
        // exactly the order of these add calls.
        columnData.add(new MetaTagsColumnData());
        columnData.add(new StatusCodeColumn());
        columnData.add(new StatusColumn());
        columnData.add(new IndexabilityColumnData());
        columnData.add(new IndexabilityStatusColumn());
        columnData.add(new InlinksColumnData());
        columnData.add(new ResponseTimeColumn());
        columnData.add(new RedirectUrlColumnData());
        columnData.add(new ResponseDetailColumnData());

        return columnData;
    }

}
