/*
 * Defines a fixed column set for a JavaScript issues view: address, title, details, status and
 * robots, followed by warning, issue and error columns in that order. No column depends on results
 * or the record, and the superclass receives ColumnFilter.NONE.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.Column;
import seo.spider.columndata.DetailsColumn;
import seo.spider.columndata.JsErrorColumn;
import seo.spider.columndata.JsIssueColumn;
import seo.spider.columndata.JsWarningColumn;
import seo.spider.columndata.RobotsColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.columndata.TitleColumn;
import seo.spider.results.ResultRecord;
import seo.spider.results.SpiderResults;
import seo.spider.seoelements.SeoElementFilterKey;

public final class JavascriptJsIssuesDisplayStrategy extends DisplayStrategy {

    public JavascriptJsIssuesDisplayStrategy(SpiderResults results, SeoElementFilterKey filterKey) {
        // buildColumns takes no arguments, so the list given at construction matches what
        // getColumns returns later.
        super(results, buildColumns(), "JavascriptJsIssuesDisplayStrategy", ColumnFilter.NONE, filterKey);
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
        columns.add(new StatusColumn());
        columns.add(new RobotsColumn());

        // The three JavaScript columns follow the five page columns, at zero-based positions 5, 6
        // and 7.
        columns.add(new JsWarningColumn());
        columns.add(new JsIssueColumn());
        columns.add(new JsErrorColumn());

        return columns;
    }

}
