/*
 * Builds the column layout for the analytics view. In SpiderMode.API it is the address column
 * followed by the GaColumns and UniqueInlinksColumns groups. In other modes, status,
 * CountColumn(1), title and details sit between the address column and those groups.
 * addExtraColumns is overridden to append tracking columns using a value from results and the
 * current filter key. The constructor and getColumns share one static builder, and it checks the
 * mode on every call.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.Column;
import seo.spider.columndata.CountColumn;
import seo.spider.columndata.DetailsColumn;
import seo.spider.columndata.GaColumns;
import seo.spider.columndata.GaTrackingColumns;
import seo.spider.columndata.StatusColumn;
import seo.spider.columndata.TitleColumn;
import seo.spider.columndata.UniqueInlinksColumns;
import seo.spider.results.ResultRecord;
import seo.spider.results.SpiderResults;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.SpiderMode;

public final class GaDisplayStrategy extends DisplayStrategy {

    public GaDisplayStrategy(SpiderResults results, SeoElementFilterKey filterKey) {
        // The static getColumns is needed because super() must receive the list before instance
        // fields are usable.
        super(results, getColumns(results), "GADisplayStrategy", ColumnFilter.NONE, filterKey);
    }

    @Override
    protected void addExtraColumns(List<Column> columnsToUpdate) {
        // Appends to whatever list the superclass hands in, so the tracking columns land after
        // that list's existing entries.
        GaTrackingColumns.id1986286646(results.id142006137().id1702790497(), filterKey, columnsToUpdate);
    }

    @Override
    protected List<Column> getColumns(ResultRecord optionalRecord) {
        return getColumns(results);
    }

    private static List<Column> getColumns(SpiderResults results) {
        // Any mode other than SpiderMode.API gets the full layout.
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
        columns.add(new TitleColumn());
        columns.add(new DetailsColumn());

        // overlaid columns
        columns.addAll(GaColumns.id1986286646(results.id142006137()));
        columns.addAll(UniqueInlinksColumns.id1986286646(results.id142006137()));

        return columns;
    }

    private static List<Column> buildApiColumns(SpiderResults results) {
        List<Column> columns = new ArrayList<>();
        // API mode drops status, count, title and details, leaving the address column as the only
        // fixed column.
        columns.add(new AddressColumn());

        // overlaid columns
        columns.addAll(GaColumns.id1986286646(results.id142006137()));
        columns.addAll(UniqueInlinksColumns.id1986286646(results.id142006137()));

        return columns;
    }

}
