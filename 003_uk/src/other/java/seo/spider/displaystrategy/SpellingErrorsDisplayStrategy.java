/*
 * Gives the base display strategy a fixed five-column layout for spelling and grammar results and
 * passes the caller's sort order straight through. The constructor and the storage-type override
 * share one static factory, so every rebuild ignores the storage type and yields the same columns.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.LanguageColumn;
import seo.spider.columndata.SpellingColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Spelling and grammar table. The initial sort order is supplied by the caller.
 */
public final class SpellingErrorsDisplayStrategy extends DisplayStrategy {

    public SpellingErrorsDisplayStrategy(CrawlContext provider, SeoElementFilterKey seoElementFilterKey, SortData sortData) {
        // The sort order is passed to the base class as given, with no check or default applied
        // here.
        super(provider, createColumns(), "SpellingErrorsDisplayStrategy", sortData, seoElementFilterKey);
    }

    @Override
    protected final List<AbstractColumnData> createColumns(DiffType crawlStorageType) {
        // Each rebuild makes new column instances, so no column object is shared between layouts.
        return createColumns();
    }

    /**
     * The spelling column comes from a factory method and sits next to the language column.
     */
    private static List<AbstractColumnData> createColumns() {

        final List<AbstractColumnData> columnData = new ArrayList<>();

        columnData.add(new AddressColumnData());
        columnData.add(SpellingColumn.create());
        columnData.add(new LanguageColumn());
        columnData.add(new IndexabilityColumnData());
        columnData.add(new IndexabilityStatusColumn());

        return columnData;
    }

}
