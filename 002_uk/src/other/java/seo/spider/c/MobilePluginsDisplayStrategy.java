/*
 * Supplies a fixed six-column layout of address, mobile, status, robots, title and details.
 * Neither results nor the record affects it.
 */
package seo.spider.c;

import java.util.List;

import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.Column;
import seo.spider.columndata.DetailsColumn;
import seo.spider.columndata.MobileColumn;
import seo.spider.columndata.RobotsColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.columndata.TitleColumn;
import seo.spider.results.ResultRecord;
import seo.spider.results.SpiderResults;
import seo.spider.seoelements.SeoElementFilterKey;

public final class MobilePluginsDisplayStrategy extends DisplayStrategy {

    public MobilePluginsDisplayStrategy(SpiderResults results, SeoElementFilterKey filterKey) {
        // The same static builder serves both construction and later getColumns calls.
        super(results, buildColumns(), "MobilePluginsDisplayStrat", ColumnFilter.NONE, filterKey);
    }

    @Override
    protected List<Column> getColumns(ResultRecord optionalRecord) {
        return buildColumns();
    }

    private static List<Column> buildColumns() {

        // List.of returns an unmodifiable list, so nothing can be added to it in place. It matches
        // the seven-column layout of MobileAltDisplayStrategy minus the AMP column.
        List<Column> columns = List.of(new AddressColumn(), new MobileColumn(), new StatusColumn(), new RobotsColumn(),
                new TitleColumn(), new DetailsColumn());

        return columns;
    }

}
