/*
 * Defines the columns for a similarity view: address, content, cosine similarity, similarity,
 * title and details, in that order. It also passes the superclass a reversed ColumnFilter built on
 * a cosine similarity column. The layout depends on neither results nor record, so every call
 * builds the same list.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.Column;
import seo.spider.columndata.ContentColumn;
import seo.spider.columndata.CosineSimilarityColumn;
import seo.spider.columndata.DetailsColumn;
import seo.spider.columndata.SimilarityColumn;
import seo.spider.columndata.TitleColumn;
import seo.spider.results.ResultRecord;
import seo.spider.results.SpiderResults;
import seo.spider.seoelements.SeoElementFilterKey;

public final class CosineSimilarityDisplayStrategy extends DisplayStrategy {

    private static final String NAME = "CosineSimilarityDisplayStrategy";

    public CosineSimilarityDisplayStrategy(SpiderResults results, SeoElementFilterKey filterKey) {
        // The filter gets its own CosineSimilarityColumn instance, separate from the one placed in
        // the column list.
        super(results, buildColumns(), NAME, ColumnFilter.ofReversed(new CosineSimilarityColumn()), filterKey);
    }

    @Override
    protected List<Column> getColumns(ResultRecord optionalRecord) {
        // optionalRecord is ignored. Each call returns a new list with the same six columns.
        return buildColumns();
    }

    private static List<Column> buildColumns() {

        List<Column> columns = new ArrayList<>();

        // add columns
        columns.add(new AddressColumn());
        columns.add(new ContentColumn());
        columns.add(new CosineSimilarityColumn());
        columns.add(new SimilarityColumn());
        columns.add(new TitleColumn());
        columns.add(new DetailsColumn());

        return columns;
    }

}
