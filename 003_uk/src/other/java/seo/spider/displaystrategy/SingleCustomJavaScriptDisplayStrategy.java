/*
 * Shows the results of a single custom JavaScript snippet: address, status code and status, plus
 * one snippet column when the session's config has snippets. The caller passes a one-based script
 * number. It is turned into the zero-based scriptIndex, which createColumns reuses so rebuilt
 * columns point at the same snippet. The CustomJavaScriptDisplayManager, by contrast, receives the
 * one-based number unchanged.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.CustomJavaScriptColumn;
import seo.spider.columndata.CustomJavaScriptDisplayManager;
import seo.spider.columndata.StatusColumn;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.config.custom.javascript.SpiderCustomJavaScriptConfig;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class SingleCustomJavaScriptDisplayStrategy extends DisplayStrategy {

    /**
     * This index is zero-based. For example, scriptNumber 3 gives scriptIndex 2.
     */
    private final int scriptIndex;

    public SingleCustomJavaScriptDisplayStrategy(CrawlContext provider, SeoElementFilterKey filterKey, DiffType storageType, String fileName, int scriptNumber) {
        // scriptNumber - 1 is computed inline for the column builder because the field cannot be
        // assigned until super returns. The field is set just below to the same value.
        super(provider, createColumns(provider, storageType, scriptNumber - 1), "SingleCustomJavaScriptDisplayStrategy", List.of(new CustomJavaScriptDisplayManager(fileName, filterKey.name(), provider, storageType, scriptNumber)), SortData.NONE, filterKey);
        this.scriptIndex = scriptNumber - 1;
    }

    @Override
    protected final List<AbstractColumnData> createColumns(DiffType storageType) {
        return createColumns(provider, storageType, scriptIndex);
    }

    private static List<AbstractColumnData> createColumns(final CrawlContext provider, final DiffType storageType, final int scriptIndex) {

        final List<AbstractColumnData> columnData = new ArrayList<>();

        columnData.add(new AddressColumnData());
        columnData.add(new StatusCodeColumn());
        columnData.add(new StatusColumn());

        final SpiderCustomJavaScriptConfig config = provider.getSession(storageType).getDuplicateConfig().getCustomJavaScriptConfig();
        // When the config has no snippets, only the three fixed columns are returned. The check is
        // on the config as a whole, not on this particular index.
        if (config.hasSnippets()) {
            columnData.add(new CustomJavaScriptColumn(scriptIndex, 0, provider, storageType));
        }

        return columnData;
    }

}
