/*
 * Defines the accessibility tab's columns: address, content type, status, indexability, an
 * all-rules violations column, per-category violation columns chosen by the WCAG view, the
 * PageSpeed request status column and the accessibility metric columns. The static builder
 * supplies this list to the base constructor, which inserts the segments column at index 1. The
 * same builder runs again whenever prepare calls createColumns. On remove, addBaseColumns lets the
 * PageSpeed helper add columns based on the current PageSpeed config.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.ContentTypeColumn;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.PageSpeedColumnHelper;
import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.columndata.PageSpeedRequestStatusColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.columndata.ViolationsColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.accessibility.WcagCategory;

/**
 * Display strategy for Accessibility All
 */
public final class AccessibilityAllDisplayStrategy extends DisplayStrategy {
    /**
     * Kept so createColumns can rebuild the same layout. It is set only after the base constructor
     * returns, so the constructor passes viewType to the builder directly.
     */
    private final WcagCategory viewType;

    public AccessibilityAllDisplayStrategy(
            CrawlContext results,
            DiffType crawlStorageType,
            SeoElementFilterKey filterKey,
            WcagCategory viewType
    ) {
        super(
                results,
                buildAccessibilityColumns(viewType, results, crawlStorageType),
                "AccessibilityAllDisplayStrategy",
                SortData.NONE,
                filterKey
        );
        this.viewType = viewType;
    }

    @Override
    protected final List<AbstractColumnData> createColumns(DiffType crawlStorageType) {
        return buildAccessibilityColumns(viewType, results, crawlStorageType);
    }

    @Override
    protected final void addBaseColumns(List<AbstractColumnData> columns) {
        // Called from the base class's remove. Any column the helper puts into columns makes the
        // base class recompute the visible list and notify listeners through filtersChanged.
        var pagespeed = results.getConfigState().getSpiderPageSpeedConfig();
        PageSpeedColumnHelper.addPageSpeedColumns(
                pagespeed,
                columnsByName,
                columns
        );
    }

    private static List<AbstractColumnData> buildAccessibilityColumns(
            WcagCategory viewType,
            CrawlContext providerResults,
            DiffType crawlStorageType
    ) {
        var columns = new ArrayList<AbstractColumnData>();
        columns.add(new AddressColumnData());
        columns.add(new ContentTypeColumn());
        columns.add(new StatusCodeColumn());
        columns.add(new StatusColumn());
        columns.add(new IndexabilityColumnData());
        columns.add(new IndexabilityStatusColumn());
        columns.add(ViolationsColumn.forAllRules());
        // OVERVIEW adds one violations column for every other WCAG category, in enum declaration
        // order. Any other view adds a single column for that category only.
        if (viewType == WcagCategory.OVERVIEW) {
            columns.addAll(Arrays.stream(WcagCategory.values())
                .filter(p -> p != WcagCategory.OVERVIEW)
                .map(ViolationsColumn::forRule)
                .toList()
            );
        } else {
            columns.add(ViolationsColumn.forRule(viewType));
        }
        columns.add(new PageSpeedRequestStatusColumn());

        // Receives the list under construction and the duplicate config of the session for the
        // given storage type, limited to the accessibility metric items.
        PageSpeedColumnHelper.createPageSpeedColumns(
                providerResults,
                providerResults.getSession(crawlStorageType).getDuplicateConfig(),
                PageSpeedMetricsItem.getAccessibilityItems(),
                columns
        );

        return columns;
    }
}
