/*
 * Builds the columns for this results view. In SpiderMode.API the layout is the address column
 * plus two ColumnFactory groups. In other modes, status, CountColumn(1), title and details come
 * after the address column. The primary, secondary and tertiary hooks are overridden to append
 * columns through ColumnHelper. The primary and tertiary hooks make the same call, while the
 * secondary hook passes the inherited secondaryKey instead of data read from results.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.Column;
import seo.spider.columndata.ColumnFactory;
import seo.spider.columndata.ColumnHelper;
import seo.spider.columndata.CountColumn;
import seo.spider.columndata.DetailsColumn;
import seo.spider.columndata.TitleColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.results.ResultRecord;
import seo.spider.results.SpiderResults;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.SpiderMode;

public final class GscAllDisplayStrategy extends DisplayStrategy {

    public GscAllDisplayStrategy(SpiderResults results, SeoElementFilterKey filterKey) {
        super(results, getColumns(results), "GSCAllDisplayStrategy", ColumnFilter.NONE, filterKey);
    }

    @Override
    protected void addPrimaryColumns(List<Column> columnsToUpdate) {
        // Appends to the list handed in by the superclass, using a value read from results and the
        // current filterKey.
        ColumnHelper.addColumns(results.id142006137().id945878610(), filterKey, columnsToUpdate);
    }

    @Override
    protected void addSecondaryColumns(List<Column> columnsToUpdate) {
        // Uses the ColumnHelper overload that takes secondaryKey, a field inherited from
        // DisplayStrategy. No results data is read here.
        ColumnHelper.addColumns(filterKey, columnsToUpdate, secondaryKey);
    }

    @Override
    protected void addTertiaryColumns(List<Column> columnsToUpdate) {
        // Makes exactly the same call as addPrimaryColumns, on whichever list this hook is given.
        ColumnHelper.addColumns(results.id142006137().id945878610(), filterKey, columnsToUpdate);
    }

    @Override
    protected List<Column> getColumns(ResultRecord optionalRecord) {
        return getColumns(results);
    }

    private static List<Column> getColumns(SpiderResults results) {
        // Only SpiderMode.API selects the reduced layout.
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
        columns.addAll(ColumnFactory.id1986286646(results.id142006137()));
        columns.addAll(ColumnFactory.id1986286646(results));

        return columns;
    }

    private static List<Column> buildApiColumns(SpiderResults results) {
        List<Column> columns = new ArrayList<>();
        // The API layout keeps only the address column before the two factory groups.
        columns.add(new AddressColumn());

        // overlaid columns
        columns.addAll(ColumnFactory.id1986286646(results.id142006137()));
        columns.addAll(ColumnFactory.id1986286646(results));

        return columns;
    }

}
