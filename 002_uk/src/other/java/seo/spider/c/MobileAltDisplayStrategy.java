/*
 * Supplies a fixed seven-column layout: address, mobile, status, robots, title, details, then an
 * AmpColumn. Neither results nor the record affects it.
 */
package seo.spider.c;

import java.util.List;

import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.AmpColumn;
import seo.spider.columndata.Column;
import seo.spider.columndata.DetailsColumn;
import seo.spider.columndata.MobileColumn;
import seo.spider.columndata.RobotsColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.columndata.TitleColumn;
import seo.spider.results.ResultRecord;
import seo.spider.results.SpiderResults;
import seo.spider.seoelements.SeoElementFilterKey;

public final class MobileAltDisplayStrategy extends DisplayStrategy {

    public MobileAltDisplayStrategy(SpiderResults results, SeoElementFilterKey filterKey) {
        // The same static builder serves both construction and later getColumns calls.
        super(results, buildColumns(), "MobileAltDisplayStrategy", ColumnFilter.NONE, filterKey);
    }

    @Override
    protected List<Column> getColumns(ResultRecord optionalRecord) {
        return buildColumns();
    }

    private static List<Column> buildColumns() {

        // List.of returns an unmodifiable list, so this list cannot be appended to in place,
        // unlike the ArrayList lists built by most strategies here.
        List<Column> columns = List.of(new AddressColumn(), new MobileColumn(), new StatusColumn(), new RobotsColumn(),
                new TitleColumn(), new DetailsColumn(), new AmpColumn());

        return columns;
    }

}
