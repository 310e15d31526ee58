/*
 * Lays out the columns for a pagination view. First come address, title and details, then single
 * next, prev, canonical and page-URL columns, two rounds of next, canonical, page-URL and prev
 * columns, two RelNextColumns, a HeaderColumn, and finally 20 PageLinkColumns and 20
 * PageNumberColumns. A PaginationColumn built from the results, the filter value and the filter
 * key's name goes to the superclass as a separate list. The layout itself never depends on results
 * or the record.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.CanonicalColumn;
import seo.spider.columndata.Column;
import seo.spider.columndata.DetailsColumn;
import seo.spider.columndata.HeaderColumn;
import seo.spider.columndata.NextColumn;
import seo.spider.columndata.PageLinkColumn;
import seo.spider.columndata.PageNumberColumn;
import seo.spider.columndata.PageUrlColumn;
import seo.spider.columndata.PaginationColumn;
import seo.spider.columndata.PrevColumn;
import seo.spider.columndata.RelNextColumn;
import seo.spider.columndata.TitleColumn;
import seo.spider.results.ResultRecord;
import seo.spider.results.SpiderResults;
import seo.spider.seoelements.SeoElementFilterKey;

public final class PaginationDisplayStrategy extends DisplayStrategy {

    public PaginationDisplayStrategy(SpiderResults results, SeoElementFilterKey filterKey, String filterValue) {
        // filterKey.name() is called here, so a null filterKey throws NullPointerException before
        // the superclass constructor runs.
        super(results, buildColumns(), "PaginationDisplayStrategy", List.of(new PaginationColumn(results, filterValue, filterKey.name())),
                ColumnFilter.NONE, filterKey);
    }

    @Override
    protected List<Column> getColumns(ResultRecord optionalRecord) {
        return buildColumns();
    }

    private static List<Column> buildColumns() {

        List<Column> columns = new ArrayList<>();

        // add columns
        columns.add(new AddressColumn());
        columns.add(new TitleColumn());
        columns.add(new DetailsColumn());

        // These use the one-argument constructors, unlike the same-index columns added in the loop
        // below.
        columns.add(new NextColumn(1));
        columns.add(new PrevColumn(1));
        columns.add(new CanonicalColumn(1));
        columns.add(new PageUrlColumn(1));

        // overlaid columns
        for (int i = 1; i <= 2; i++) {
            columns.add(new NextColumn(i, i == 1));
            columns.add(new CanonicalColumn(i, i == 1));
            columns.add(new PageUrlColumn(i, i == 1));
            columns.add(new PrevColumn(i, i == 1));
        }

        for (int i = 1; i <= 2; i++) {
            columns.add(new RelNextColumn(i, i == 1));
        }

        // header
        columns.add(new HeaderColumn());

        // The same first-only flag applies to the page-link and page-number columns, so index 1 of
        // each series gets true and indexes 2 to 20 get false.
        for (int i = 1; i <= 20; i++) {
            columns.add(new PageLinkColumn(i, i == 1));
        }
        for (int i = 1; i <= 20; i++) {
            columns.add(new PageNumberColumn(i, i == 1));
        }

        // The total is 3 + 4 + 8 + 2 + 1 + 20 + 20 = 58 columns.
        return columns;
    }

}
