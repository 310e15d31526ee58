/*
 * Shows the address, the low relevancy score, indexability and indexability status. From
 * construction, the table is sorted ascending by the score column. The column list does not depend
 * on the storage type.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.LowRelevancyScoreColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class LowRelevanceDisplayStrategy extends DisplayStrategy {

    /**
     * The one name passed to the superclass, kept as a constant.
     */
    private static final String NAME = "LowRelevanceDisplayStrategy";

    public LowRelevanceDisplayStrategy(final CrawlContext provider, final SeoElementFilterKey filterKey) {
        // The sort is fixed to ascending by score. Unlike the title and meta strategies, this
        // constructor takes no SortData from the caller.
        super(provider, createColumns(), NAME, SortData.ascending(new LowRelevancyScoreColumn()), filterKey);
    }

    @Override
    protected final List<AbstractColumnData> createColumns(DiffType storageType) {
        return createColumns();
    }

    private static List<AbstractColumnData> createColumns() {

        final List<AbstractColumnData> data = new ArrayList<>();

        data.add(new AddressColumnData());
        data.add(new LowRelevancyScoreColumn());
        data.add(new IndexabilityColumnData());
        data.add(new IndexabilityStatusColumn());

        return data;
    }

}
