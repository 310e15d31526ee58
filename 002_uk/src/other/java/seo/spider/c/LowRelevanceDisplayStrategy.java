/*
 * Builds a four-column view of address, relevance, title and details. The superclass receives a
 * ColumnFilter made from a RelevanceColumn. The layout is the same whatever the results or record.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.Column;
import seo.spider.columndata.DetailsColumn;
import seo.spider.columndata.RelevanceColumn;
import seo.spider.columndata.TitleColumn;
import seo.spider.results.ResultRecord;
import seo.spider.results.SpiderResults;
import seo.spider.seoelements.SeoElementFilterKey;

public final class LowRelevanceDisplayStrategy extends DisplayStrategy {

    private static final String NAME = "LowRelevanceDisplayStrategy";

    public LowRelevanceDisplayStrategy(SpiderResults results, SeoElementFilterKey filterKey) {
        // ColumnFilter.of is used here, not the ofReversed form used by the similarity view. The
        // filter's RelevanceColumn is a separate instance from the one in the list.
        super(results, buildColumns(), NAME, ColumnFilter.of(new RelevanceColumn()), filterKey);
    }

    @Override
    protected List<Column> getColumns(ResultRecord optionalRecord) {
        // optionalRecord is ignored. Each call builds a new four-column list.
        return buildColumns();
    }

    private static List<Column> buildColumns() {

        List<Column> columns = new ArrayList<>();

        // add columns
        columns.add(new AddressColumn());
        columns.add(new RelevanceColumn());
        columns.add(new TitleColumn());
        columns.add(new DetailsColumn());

        return columns;
    }

}
