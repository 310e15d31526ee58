/*
 * Builds a fixed column set for a grammar-errors view: address, a column from
 * GrammarColumns.create(), a GrammarErrorColumn, then title and details. The ColumnFilter is
 * supplied by the caller and passed unchanged to the superclass, unlike the views here that use
 * ColumnFilter.NONE.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.Column;
import seo.spider.columndata.DetailsColumn;
import seo.spider.columndata.GrammarColumns;
import seo.spider.columndata.GrammarErrorColumn;
import seo.spider.columndata.TitleColumn;
import seo.spider.results.ResultRecord;
import seo.spider.results.SpiderResults;
import seo.spider.seoelements.SeoElementFilterKey;

public final class GrammarErrorsDisplayStrategy extends DisplayStrategy {

    public GrammarErrorsDisplayStrategy(SpiderResults results, SeoElementFilterKey filterKey, ColumnFilter columnFilter) {
        super(results, buildColumns(), "GrammarErrorsDisplayStrategy", columnFilter, filterKey);
    }

    @Override
    protected List<Column> getColumns(ResultRecord optionalRecord) {
        // optionalRecord is ignored. Each call returns a new list with the same five columns.
        return buildColumns();
    }

    private static List<Column> buildColumns() {

        List<Column> columns = new ArrayList<>();

        // add columns
        columns.add(new AddressColumn());
        columns.add(GrammarColumns.create());
        columns.add(new GrammarErrorColumn());

        columns.add(new TitleColumn());
        columns.add(new DetailsColumn());

        return columns;
    }

}
