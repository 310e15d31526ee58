/*
 * Defines the URL data view over the url_data table, built from the column list in the project's
 * back-end config. populateSql fills the base table with every configured column in default sort
 * order. subTableSql then copies a filtered, re-sorted subset into a second table. Two state keys
 * identify these tables: one from the current sort column and search text, the other from the
 * defaults. isAvailable is true exactly when the two keys match, which is when there is no search
 * and the sort column is the default one.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.util.function.Supplier;

import javafx.beans.property.SimpleObjectProperty;

import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.UrlDataTabConfig;

public final class UrlDataQuery
        extends AbstractView
{
    /**
     * Shared with the tab config, so the view and the tab agree on the default ordering.
     */
    private static final SortData DEFAULT_SORT = UrlDataTabConfig.DEFAULT_SORT;

    public UrlDataQuery(final Supplier<Connection> connectionSupplier,
                        final SimpleObjectProperty<ProjectConfig> projectProperty,
                        final uk.co.mivotor.analyser.project.api.responsecodes.UrlDataRequest responseCodeHolder)
    {
        // The project is read once here; later changes to the property do not change this view's
        // columns.
        super("Url Data",
              connectionSupplier,
              projectProperty.get().getBackEndConfig().getUrlDataConfig().getColumnMetaDataList(),
              responseCodeHolder);
    }

    @Override
    public final boolean isAvailable()
    {
        // Compares only the sort column's field name, so the sort direction does not affect the
        // result. With the default column and empty search it is true; with any search text it is
        // false.
        return viewConfig.getSearchText().isEmpty()
                && DEFAULT_SORT.getSortColumnProperty().getDbFieldName().equals(
                viewConfig.getSortData().getSortColumnProperty().getDbFieldName());
    }

    @Override
    public final OptimisedTableViewsKey getTableDefinition()
    {
        // The key is built from the column count, the sort field, the search text and the view
        // name. With 7 columns it starts with "7".
        final OptimisedTableViewsKey filterState = OptimisedTableViewsKey.of(idAsString(),
                                                                          viewConfig.getSortData().getSortColumnProperty().getDbFieldName(),
                                                                          viewConfig.getSearchText(),
                                                                          "urldata");
        return filterState;
    }

    @Override
    public final OptimisedTableViewsKey getDefaultTableDefinition()
    {
        // Equals the key above whenever isAvailable is true, since the search text is then empty
        // and the sort field is the default one.
        final OptimisedTableViewsKey defaultFilterState =
                OptimisedTableViewsKey.of(
                        idAsString(), DEFAULT_SORT.getSortColumnProperty().getDbFieldName(), "", "urldata");
        return defaultFilterState;
    }

    @Override
    protected final uk.co.mivotor.db.utils.TableField keyColumn()
    {
        return uk.co.mivotor.analyser.db.tables.UrlSummaryTable.URL;
    }

    @Override
    protected final String populateSql(final String tableName)
    {
        // Produces INSERT INTO tableName (cols) SELECT url_data.cols FROM url_data, ordered by the
        // default sort.
        final StringBuilder sb = new StringBuilder();
        sb.append("INSERT INTO ");
        sb.append(tableName);
        sb.append(" (");
        sb.append(joinedColumnNames());
        sb.append(") ");

        sb.append("SELECT ");
        sb.append("url_data.");
        sb.append(joinedColumnNames());
        sb.append(" FROM url_data");
        appendOrderBy(DEFAULT_SORT, sb);
        return sb.toString();
    }

    @Override
    protected final String subTableSql(final String originalTableName,
                                      final String destTableName,
                                      final uk.co.mivotor.analyser.j.SqlCondition filter)
    {
        // Produces INSERT INTO dest (cols) SELECT cols FROM original with the filter's WHERE and
        // the view's current ORDER BY. This makes the copy follow the user's sort rather than the
        // default one.
        final StringBuilder sb = new StringBuilder();
        sb.append("INSERT INTO ");
        sb.append(destTableName);
        sb.append(" (");
        sb.append(joinedColumnNames());
        sb.append(") ");

        sb.append("SELECT ");
        sb.append(joinedColumnNames());
        sb.append(" FROM ");
        sb.append(originalTableName);
        appendWhere(filter, sb);
        appendOrderBy(viewConfig.getSortData(), sb);
        return sb.toString();
    }

    @Override
    protected final SortData getDefaultSort()
    {
        return DEFAULT_SORT;
    }

    /**
     * The column count as text, so configs with different column counts get different keys.
     */
    private String idAsString()
    {
        return Integer.toString(columns.size());
    }
}
