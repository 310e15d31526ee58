/*
 * Picks the columns for a search analytics table based on the spider mode. In API mode the table
 * shows the address plus the columns built from the configuration. In any other mode it shows
 * status code, first title, indexability and indexability status before those configuration
 * columns. The mode is read from the context's config state, but the configuration columns come
 * from the session for the given storage type. Further GSC columns are appended separately through
 * addExtraColumns, using the inherited filter key.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.ConfigColumns;
import seo.spider.columndata.GscColumns;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.columndata.TitleColumn;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.SpiderMode;

public final class GSCSearchAnalyticsDisplayStrategy extends DisplayStrategy {

    public GSCSearchAnalyticsDisplayStrategy(CrawlContext provider, SeoElementFilterKey filterKey, DiffType myStorageType) {
        // This uses the superclass overload that takes no display managers. The columns reflect
        // the spider mode at the moment of construction.
        super(provider, createColumns(provider, myStorageType), "GSCSearchAnalyticsDisplayStrategy", SortData.NONE, filterKey);
    }

    @Override
    protected final void addExtraColumns(final List<AbstractColumnData> columnData) {
        // Hands the inherited results and filterKey to GscColumns together with the list, and
        // GscColumns appends to that same list in place.
        GscColumns.addGscColumns(results, columnData, filterKey);
    }

    @Override
    protected final List<AbstractColumnData> createColumns(DiffType storageType) {
        return createColumns(results, storageType);
    }

    private static List<AbstractColumnData> createColumns(final CrawlContext provider, final DiffType storageType) {

        // The mode check and the column source read different objects: the context's own config
        // state for the mode, and the session's duplicate config for the columns.
        final boolean isApiMode = SpiderMode.API == provider.getConfigState().getSpiderMode();
        final SpiderConfigPersistableState configState = provider.getSession(storageType).getDuplicateConfig();

        // API mode shows only the address and the configured columns
        return isApiMode ? createApiColumns(configState) : createColumns(configState);
    }

    private static List<AbstractColumnData> createColumns(final SpiderConfigPersistableState configState) {

        final List<AbstractColumnData> columnData = new ArrayList<>();

        columnData.add(new AddressColumnData());
        columnData.add(new StatusCodeColumn());
        // The 1 matches the one-based title slots used in TitleDisplayStrategy, where slot 1 is
        // the first title.
        columnData.add(new TitleColumn(1));
        columnData.add(new IndexabilityColumnData());
        columnData.add(new IndexabilityStatusColumn());
        // The configuration columns go last, so the fixed columns always come before them.
        columnData.addAll(ConfigColumns.createColumns(configState));

        return columnData;
    }

    private static List<AbstractColumnData> createApiColumns(final SpiderConfigPersistableState configState) {

        final List<AbstractColumnData> columnData = new ArrayList<>();

        // Only the address comes before the configuration columns here. Status, title and
        // indexability are left out in API mode.
        columnData.add(new AddressColumnData());
        columnData.addAll(ConfigColumns.createColumns(configState));

        return columnData;
    }

}
