/*
 * Builds the PageSpeed tab's columns: address, an optional request status column, then metric
 * columns for the supplied metrics, created by the PageSpeed helper. The constructor passes its
 * arguments straight to the static builder because the fields are not yet set while the base
 * constructor runs. The stored references let createColumns rebuild the same layout on prepare.
 * remove goes through addBaseColumns to add columns from the current PageSpeed config.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.PageSpeedColumnHelper;
import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.columndata.PageSpeedRequestStatusColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Display strategy for PageSpeed results.
 */
public final class PageSpeedDisplayStrategy extends DisplayStrategy {

    /**
     * Only YES adds the request status column; any other value leaves it out.
     */
    private final YesNo diagnosticsMode;
    private final Collection<PageSpeedMetricsItem> metrics;

    public PageSpeedDisplayStrategy(
            CrawlContext results,
            DiffType crawlStorageType,
            SeoElementFilterKey filterKey,
            YesNo diagnosticsMode,
            Collection<PageSpeedMetricsItem> metrics
    ) {
        super(
                results,
                buildPageSpeedColumns(diagnosticsMode, metrics, results, crawlStorageType),
                "PageSpeedDisplayStrategy",
                SortData.NONE,
                filterKey
        );
        this.diagnosticsMode = diagnosticsMode;
        this.metrics = metrics;
    }

    @Override
    protected final List<AbstractColumnData> createColumns(DiffType crawlStorageType) {
        return buildPageSpeedColumns(diagnosticsMode, metrics, results, crawlStorageType);
    }

    @Override
    protected final void addBaseColumns(List<AbstractColumnData> columns) {
        var pagespeed = results.getConfigState().getSpiderPageSpeedConfig();
        PageSpeedColumnHelper.addPageSpeedColumns(pagespeed, columnsByName, columns);
    }

    private static List<AbstractColumnData> buildPageSpeedColumns(
            YesNo diagnosticsMode,
            Collection<PageSpeedMetricsItem> metrics,
            CrawlContext results,
            DiffType crawlStorageType
    ) {
        var columns = new ArrayList<AbstractColumnData>();
        columns.add(new AddressColumnData());

        // With segments inserted at index 1 by the base class, YES puts the request status column
        // third, for example Address, Segments, request status, then the metrics.
        boolean includeRequestStatus = diagnosticsMode == YesNo.YES;
        if (includeRequestStatus) {
            columns.add(new PageSpeedRequestStatusColumn());
        }
        // Uses the duplicate config of the session for crawlStorageType and only the metrics given
        // to the constructor.
        PageSpeedColumnHelper.createPageSpeedColumns(
                results,
                results.getSession(crawlStorageType).getDuplicateConfig(),
                metrics,
                columns
        );

        return columns;
    }
}
