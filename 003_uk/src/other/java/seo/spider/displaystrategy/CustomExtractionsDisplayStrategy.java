/*
 * Builds the columns for a custom extraction results table. It starts with address, status code
 * and status, then adds one column for each extraction rule in the session's config. The
 * constructor and the createColumns override use the same static builder, so the first column set
 * and any rebuilt set come out in the same order for a given storage type. addExtractionColumns is
 * public and appends to whatever list it is given, so any column builder can reuse it.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.AllCustomExtractionDisplayManager;
import seo.spider.columndata.CustomExtractionColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.config.SpiderCustomExtractionConfig;
import seo.spider.extraction.CustomExtractionInfo;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class CustomExtractionsDisplayStrategy extends DisplayStrategy {

    public CustomExtractionsDisplayStrategy(CrawlContext provider, SeoElementFilterKey seoElementFilterKey, DiffType storageType, String fullReportDisplayName) {
        // The columns are built by a static method because instance members cannot be used before
        // the superclass constructor returns. One AllCustomExtractionDisplayManager is attached,
        // made from the report display name.
        super(provider, createColumns(provider, storageType), "CustomExtractionsDisplayStrategy", List.of(new AllCustomExtractionDisplayManager(fullReportDisplayName, provider)), SortData.NONE, seoElementFilterKey);
    }

    public static void addExtractionColumns(final List<AbstractColumnData> columns, final CrawlContext provider, final DiffType crawlStorageType) {

        // The rules come from the session for the given storage type, so the column set follows
        // that session's config and not a shared one.
        final SpiderCustomExtractionConfig customExtractionConfig = provider.getSession(crawlStorageType).getDuplicateConfig().getCustomExtractionConfig();

        // Column index i matches the rule's position in the config. With an empty config nothing
        // is appended.
        for (int i = 0; i < customExtractionConfig.size(); i++) {
            final CustomExtractionInfo c = customExtractionConfig.get(i);
            // Inactive rules still get a column, only flagged inactive, so column indexes stay
            // aligned with config positions. For example, rules A, inactive B, C give columns 0, 1
            // (inactive) and 2.
            final boolean isActive = CustomExtractionInfo.ExtractionType.INACTIVE != c.getType();
            columns.add(new CustomExtractionColumn(i, 0, provider, crawlStorageType, isActive));
        }
    }

    @Override
    protected final List<AbstractColumnData> createColumns(DiffType crawlStorageType) {
        return createColumns(results, crawlStorageType);
    }

    private static List<AbstractColumnData> createColumns(final CrawlContext provider, final DiffType crawlStorageType) {

        final List<AbstractColumnData> columnData = new ArrayList<>();

        columnData.add(new AddressColumnData());
        columnData.add(new StatusCodeColumn());
        columnData.add(new StatusColumn());

        addExtractionColumns(columnData, provider, crawlStorageType);

        return columnData;
    }

}
