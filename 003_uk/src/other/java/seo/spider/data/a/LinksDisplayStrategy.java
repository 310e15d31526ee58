/*
 * Builds the fixed column set for a table of links. The constructor passes a freshly built column
 * list to DisplayStrategy, and getColumnDefinitions builds the same list again whenever it is
 * asked. The columns cover address, indexability, crawl depth and link score, followed by inlink,
 * outlink and external outlink counts.
 */
package seo.spider.data.a;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import seo.spider.displaystrategy.SortData;
import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.columndata.PercentOfTotalColumn;
import seo.spider.columndata.UniqueOutlinksColumn;
import seo.spider.columndata.JsUniqueInlinksColumn;
import seo.spider.columndata.LinkScoreColumn;
import seo.spider.columndata.CrawlDepthColumn;
import seo.spider.columndata.UniqueExternalOutlinksColumn2;
import seo.spider.columndata.OutlinksColumn;
import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.ExternalOutlinksColumn;
import seo.spider.columndata.InlinksColumnData;
import seo.spider.columndata.JsUniqueExternalOutlinksColumnData;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.JsUniqueOutlinksColumn;
import seo.spider.columndata.ColumnManager;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.UniqueInlinksColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Display strategy to display a list of links.
 *
 */
public final class LinksDisplayStrategy extends DisplayStrategy {
    /**
     * Creates a new links display strategy.
     *
     * @param resultsProvider the crawl state provider
     * @param filterKey the filter key of the link type to display
     */
    public LinksDisplayStrategy(CrawlContext resultsProvider, SeoElementFilterKey filterKey) {
        // Passes an empty, fixed-size ColumnManager list and SortData.NONE. The filterKey argument
        // selects which link type the strategy displays.
        super(resultsProvider, createColumns(), "LinksDisplayStrategy", Arrays.asList(new ColumnManager[0]), SortData.NONE, filterKey);
    }

    @Override
    protected final List<AbstractColumnData> getColumnDefinitions(DiffType storageType) {
        // The storageType argument is ignored, so every DiffType gets an identical column set.
        return createColumns();
    }

    /**
     * Each call returns a new ArrayList holding new column instances, so callers never share
     * column objects. The order of the add calls sets the order of the columns.
     */
    private static List<AbstractColumnData> createColumns() {
        final List<AbstractColumnData> columns = new ArrayList<>();

        columns.add(new AddressColumnData());
        columns.add(new IndexabilityColumnData());
        columns.add(new IndexabilityStatusColumn());
        columns.add(new CrawlDepthColumn());
        columns.add(new LinkScoreColumn());
        // Inlink columns come in sequence: total, unique, JavaScript unique, then percent of
        // total.
        columns.add(new InlinksColumnData());
        columns.add(new UniqueInlinksColumn());
        columns.add(new JsUniqueInlinksColumn());
        columns.add(new PercentOfTotalColumn());
        // The three outlink groups each follow the same total, unique, JavaScript unique pattern.
        columns.add(new OutlinksColumn());
        columns.add(new UniqueOutlinksColumn());
        columns.add(new JsUniqueOutlinksColumn());
        columns.add(new ExternalOutlinksColumn());
        columns.add(new UniqueExternalOutlinksColumn2());
        columns.add(new JsUniqueExternalOutlinksColumnData());

        return columns;
    }
}
