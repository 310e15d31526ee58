/*
 * Chooses the column layout for API result data. In SpiderMode.API the layout is the address
 * column plus the API property, status and count groups. In any other mode, status and
 * CountColumn(1) come between the address and those groups. addPrimaryColumns is overridden to
 * append site, page and link groups to a list handed in by the superclass. The mode is checked
 * each time columns are built, so the layout follows the mode at that moment.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.ApiCountColumns;
import seo.spider.columndata.ApiLinkColumns;
import seo.spider.columndata.ApiPageColumns;
import seo.spider.columndata.ApiPropertyColumns;
import seo.spider.columndata.ApiSiteColumns;
import seo.spider.columndata.ApiStatusColumns;
import seo.spider.columndata.Column;
import seo.spider.columndata.CountColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.results.ResultRecord;
import seo.spider.results.SpiderResults;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.SpiderMode;

public final class ApiResultDisplayStrategy extends DisplayStrategy {

    public ApiResultDisplayStrategy(SpiderResults results, SeoElementFilterKey filterKey) {
        // The static getColumns runs before super() returns, so results is passed in explicitly
        // rather than read from the inherited field.
        super(results, getColumns(results), "APIResultDisplayStrategy", ColumnFilter.NONE, filterKey);
    }

    @Override
    protected List<Column> getColumns(ResultRecord optionalRecord) {
        return getColumns(results);
    }

    @Override
    protected void addPrimaryColumns(List<Column> columnsToUpdate) {
        // The three groups are appended in site, page, link order to the list supplied. Each call
        // also receives the current filterKey.
        ApiSiteColumns.id1986286646(results.id142006137().id284993349(), filterKey, columnsToUpdate);
        ApiPageColumns.id1986286646(results.id142006137().id995128248(), filterKey, columnsToUpdate);
        ApiLinkColumns.id1986286646(results.id142006137().id1088717679(), filterKey, columnsToUpdate);
    }

    private static List<Column> getColumns(SpiderResults results) {
        // Only SpiderMode.API takes the reduced layout. Every other mode value falls through to
        // the full layout.
        boolean api = results.id142006137().id1500234459() == SpiderMode.API;

        if (api) {
            return buildApiColumns(results);
        }
        return buildFullColumns(results);
    }

    private static List<Column> buildFullColumns(SpiderResults results) {
        List<Column> columns = new ArrayList<>();

        // add columns
        columns.add(new AddressColumn());

        columns.add(new StatusColumn());
        columns.add(new CountColumn(1));

        // overlaid columns
        ApiPropertyColumns.id1986286646(results, columns);
        ApiStatusColumns.id1986286646(results, columns);
        ApiCountColumns.id1986286646(results, columns);

        return columns;
    }

    private static List<Column> buildApiColumns(SpiderResults results) {
        List<Column> columns = new ArrayList<>();
        // The same three groups as the full layout, without status and count, so the address
        // column is the only fixed column.
        columns.add(new AddressColumn());

        // overlaid columns
        ApiPropertyColumns.id1986286646(results, columns);
        ApiStatusColumns.id1986286646(results, columns);
        ApiCountColumns.id1986286646(results, columns);

        return columns;
    }

}
