/*
 * Builds the GSC URL inspection tab's columns. In API mode the layout is short: address, then the
 * inspection columns. Otherwise it is fuller: address, status code, title, indexability and
 * indexability status, then the inspection columns. The same static builder feeds the base
 * constructor and createColumns, so prepare rebuilds the layout with the session config of the
 * requested storage type. remove and update both go to the same URL inspection helper with the
 * current config and name map.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.GscColumns;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.InspectionColumns;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.columndata.TitleColumn;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.SpiderMode;

/**
 * Display strategy for GSC URL inspection.
 */
public final class GscUrlInspectionDisplayStrategy extends DisplayStrategy {

    public GscUrlInspectionDisplayStrategy(
            CrawlContext results, SeoElementFilterKey filterKey, DiffType crawlStorageType
    ) {
        super(results, buildColumns(results, crawlStorageType), "GSCUrlInspectionDisplayStrategy", SortData.NONE, filterKey);
    }

    @Override
    protected final void addBaseColumns(List<AbstractColumnData> columns) {
        var urlInspectionConfig = results.getConfigState().getGSCUrlInspectionConfig();
        GscColumns.addUrlInspectionColumns(urlInspectionConfig, columnsByName, columns);
    }

    /**
     * Identical to addBaseColumns, so update and remove add the same columns. Any columns reported
     * here lead to one filtersChanged call from the base class.
     */
    @Override
    protected final void addTrailingColumns(List<AbstractColumnData> columns) {
        var urlInspectionConfig = results.getConfigState().getGSCUrlInspectionConfig();
        GscColumns.addUrlInspectionColumns(urlInspectionConfig, columnsByName, columns);
    }

    @Override
    protected final List<AbstractColumnData> createColumns(DiffType crawlStorageType) {
        return buildColumns(results, crawlStorageType);
    }

    private static List<AbstractColumnData> buildColumns(
            CrawlContext provider, DiffType crawlStorageType
    ) {
        // Mode is read from the live config state on every build, so a strategy prepared again
        // after a mode change switches layout.
        final boolean useApiMode = provider.getConfigState().getSpiderMode() == SpiderMode.API;
        // Both layouts hand this session-specific config to InspectionColumns, so the inspection
        // columns follow the crawl selected by crawlStorageType.
        final SpiderConfigPersistableState duplicateConfig = provider.getSession(crawlStorageType).getDuplicateConfig();
        return useApiMode
                ? buildApiColumns(provider, duplicateConfig)
                : buildStandardColumns(provider, duplicateConfig);
    }

    private static List<AbstractColumnData> buildStandardColumns(
            CrawlContext provider, SpiderConfigPersistableState duplicateConfig
    ) {
        var columns = new ArrayList<AbstractColumnData>();
        // The base class inserts the segments column at index 1, directly after this address
        // column in both layouts.
        columns.add(new AddressColumnData());
        columns.add(new StatusCodeColumn());
        columns.add(new TitleColumn(1));
        columns.add(new IndexabilityColumnData());
        columns.add(new IndexabilityStatusColumn());
        columns.addAll(InspectionColumns.createColumns(provider, duplicateConfig));
        return columns;
    }

    private static List<AbstractColumnData> buildApiColumns(
            CrawlContext provider, SpiderConfigPersistableState duplicateConfig
    ) {
        var columns = new ArrayList<AbstractColumnData>();
        columns.add(new AddressColumnData());
        columns.addAll(InspectionColumns.createColumns(provider, duplicateConfig));
        return columns;
    }
}
