/*
 * Builds a ten-column layout: address, mobile, status, robots, title and details, followed by
 * response code, redirect, error and response time columns. Neither results nor the record affects
 * the list, and one static builder serves both the constructor and later getColumns calls.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.Column;
import seo.spider.columndata.DetailsColumn;
import seo.spider.columndata.ErrorColumn;
import seo.spider.columndata.MobileColumn;
import seo.spider.columndata.RedirectColumn;
import seo.spider.columndata.ResponseCodeColumn;
import seo.spider.columndata.ResponseTimeColumn;
import seo.spider.columndata.RobotsColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.columndata.TitleColumn;
import seo.spider.results.ResultRecord;
import seo.spider.results.SpiderResults;
import seo.spider.seoelements.SeoElementFilterKey;

public final class ResponseCodeDisplayStrategy extends DisplayStrategy {

    public ResponseCodeDisplayStrategy(SpiderResults results, SeoElementFilterKey filterKey) {
        super(results, buildColumns(), "ResponseCodeDisplayStrategy", ColumnFilter.NONE, filterKey);
    }

    @Override
    protected List<Column> getColumns(ResultRecord optionalRecord) {
        // Each call returns a new ArrayList with new column instances, so changing one returned
        // list does not affect another.
        return buildColumns();
    }

    private static List<Column> buildColumns() {

        List<Column> columns = new ArrayList<>();

        // add columns
        columns.add(new AddressColumn());
        columns.add(new MobileColumn());
        columns.add(new StatusColumn());
        columns.add(new RobotsColumn());
        columns.add(new TitleColumn());
        columns.add(new DetailsColumn());

        // The response columns take zero-based positions 6 to 9, after the six page columns.
        columns.add(new ResponseCodeColumn());
        columns.add(new RedirectColumn());
        columns.add(new ErrorColumn());
        columns.add(new ResponseTimeColumn());

        return columns;
    }

}
