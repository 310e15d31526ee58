/*
 * Creates, fills and pages through the database tables behind one tabular view, leaving the
 * view-specific SQL to subclasses. createTable runs generated CREATE SQL and then indexes each
 * flagged column; populate runs populateSql between the beforePopulate and afterPopulate hooks;
 * populateSubTable parses the request's search text into a condition and passes it to subTableSql.
 * loadTable asks an OptimisedViewResolver which table to read, selects a range of the stored POS
 * row numbers, and maps each stored number back to its on-screen position for the current sort
 * direction. The connection supplier is called for each statement or lookup.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.column.ColumnMetaDataList;
import uk.co.mivotor.analyser.column.ColumnProperty;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.utils.utils.SortType;

/**
 * Base class for view implementations.
 * <p>
 *
 * Provides shared SQL construction, sort column resolution and identification of the view.
 * <p>
 * Handles the creation and population of the base view table.
 * <p>
 * Delegates building of sub-tables from the base table to {@link #subTableSql}.
 */
public abstract class AbstractView implements StatsTableView
{
    private static final Logger LOG = LogManager.getLogger(AbstractView.class);

    /**
     * Called for every statement, index and table-exists check rather than holding one connection;
     * no connection obtained from it is closed in this class.
     */
    protected final Supplier<Connection> connectionSupplier;

    /**
     * Read at call time for the search text, sort data, start index and page size, so later
     * changes to the request affect the next call.
     */
    protected final uk.co.mivotor.analyser.project.api.ApiRequest viewConfig;

    /**
     * Drives the CREATE column list, which columns get indexes, the types handed to the search
     * parser, and which names count as valid sort columns.
     */
    protected final ColumnMetaDataList columns;

    /**
     * Used only for log messages and getViewName.
     */
    protected final String viewName;

    /**
     * Only stores references; nothing touches the database until createTable, populate or
     * loadTable is called.
     */
    protected AbstractView(String viewName,
                           Supplier<Connection> connectionSupplier,
                           ColumnMetaDataList columns,
                           uk.co.mivotor.analyser.project.api.ApiRequest viewConfig)
    {
        this.viewName = viewName;
        this.connectionSupplier = connectionSupplier;
        this.viewConfig = viewConfig;
        this.columns = columns;
    }

    public final ColumnMetaDataList getColumns()
    {
        return columns;
    }

    /**
     * @return the key column of this view.
     */
    protected abstract uk.co.mivotor.db.utils.TableField keyColumn();

    /**
     * Indexes are created only after the CREATE statement succeeds; if the CREATE throws, the
     * SQLException is rethrown undeclared and no index is attempted.
     */
    @Override
    public final void createTable(String tableName)
    {
        String sql = buildCreateSql(tableName);

        LOG.debug(() -> "Creating table " + tableName + " for view " + viewName + " using SQL: " + sql);

        try (Statement statement = connectionSupplier.get().createStatement())
        {
            StopWatch watch;
            watch = new StopWatch();
            watch.start();

            statement.execute(sql);

            LOG.debug(() -> "Table created for view " + viewName + " in " + watch.snapshot());

            createIndexes(tableName);
        }
        catch (SQLException e)
        {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns the JDBC update count of the populate statement, which is -1 when the statement
     * produces a result set or no count; afterPopulate is skipped if the statement throws.
     */
    @Override
    public int populate(String baseTableName)
    {
        beforePopulate();

        String sql = populateSql(baseTableName);

        StopWatch watch;
        watch = new StopWatch();
        watch.start();

        LOG.debug(() -> "Populating base table for view " + viewName + " using sql: " + sql);

        int count = executeUpdate(sql);

        LOG.info(() -> "Populated table for view " + viewName + " in " + watch.snapshot());

        afterPopulate();

        return count;
    }

    /**
     * An unparseable search text is only logged here; the ErrorSqlCondition is still passed to
     * subTableSql, so each subclass decides how such a condition affects its SQL.
     */
    @Override
    public int populateSubTable(String baseTableName, String subTableName)
    {
        uk.co.mivotor.analyser.j.SqlCondition validatedQuery = uk.co.mivotor.analyser.j.SqlConditionParser
                .parse(viewConfig.getSearchText(),
                        columnTypes(),
                        keyColumnType());

        if (validatedQuery instanceof uk.co.mivotor.analyser.j.ErrorSqlCondition)
        {
            LOG.error("Invalid query '{}'", validatedQuery);
        }

        String sql = subTableSql(baseTableName,
                subTableName,
                validatedQuery);

        StopWatch watch;
        watch = new StopWatch();
        watch.start();

        LOG.debug(() -> "Creating sub table: " + subTableName + " from base table: " + baseTableName + " using sql: " + sql);

        int count = executeUpdate(sql);

        LOG.debug(() -> "Created sub table in: " + watch.snapshot());

        return count;
    }

    /**
     * Fixed at 20 for every view, and final so no subclass can change it.
     */
    @Override
    public final int getBatchSize()
    {
        return 20;
    }

    /**
     * Returns an empty RowData with no total set when the resolver yields null or names a table
     * that does not exist; otherwise fills in the total and one page of rows.
     */
    public uk.co.mivotor.analyser.project.api.RowData loadTable(OptimisedViewResolver pagination,
                                                        List<uk.co.mivotor.db.utils.TableField> requestedColumns)
    {
        uk.co.mivotor.analyser.project.api.RowData table = new uk.co.mivotor.analyser.project.api.RowData();

        uk.co.mivotor.analyser.project.api.responsecodes.OptimisedTableData table1;

        // The resolver is asked first, and the existence check runs only on the name it returns.
        if((table1 = pagination.resolve(this)) == null
                || !uk.co.mivotor.db.utils.DbUtils.tableExists(connectionSupplier.get(),
                table1.tableName()))
        {
            return table;
        }

        // The total is the resolved table's size, not the number of rows in the page read below.
        table.setTotalResultsAvailable(table1.size());

        LOG.debug(() -> "Table size is: "
                + uk.co.mivotor.utils.utils.NumberFormatter.UK_NUMBER_FORMAT
                .format(table.getTotalResultsAvailable()));

        // Descending example: size 100, start 0, page 10 gives a DB offset of 100 - 0 - 10 = 90,
        // so POS 90 to 99 are read, and each is mapped back so that POS 99 becomes UI row 1 and
        // POS 90 becomes UI row 10.
        try
        {
            // Sorting changes order from DB so need UI offset in the correct order
            int offset = sortedOffset(viewConfig.getStartIdx(),
                    viewConfig.getMaxResults(),
                    table1.size(),
                    viewConfig.getSortData()
                            .getSortType());

            // Reads by POS range through rowsSql, so the rows come back for stored positions, not
            // yet renumbered for display.
            List<uk.co.mivotor.analyser.column.TableRow> rows = getRows(table1.tableName(),
                    offset,
                    viewConfig.getMaxResults(),
                    requestedColumns);

            // Get row number column name
            String rowNumberColumn = uk.co.mivotor.analyser.db.tables.UrlSummaryTable.POS.getName();

            // Each stored POS is converted with the three-argument sortedOffset and made
            // one-based; ascending leaves POS 4 as UI row 5.
            for (uk.co.mivotor.analyser.column.TableRow row : rows)
            {
                // Map the stored row number back to the UI row for the current sort direction
                int uiRow = sortedOffset((Integer) row.findColumn(rowNumberColumn).getValue(), table1.size(), viewConfig.getSortData()
                        .getSortType()) + 1;

                // Overwrites the stored POS in the row itself, so callers see the on-screen
                // number, not the table value.
                row.findColumn(rowNumberColumn).setValue(uiRow);

                // Keyed by the zero-based UI position, matching the offset arithmetic above.
                table.put(uiRow - 1, row);
            }

        }
        catch (Exception e)
        {
            // getRows rethrows SQL failures without declaring them
            if (!(e instanceof SQLException sqlException))
            {
                // Anything that is not an SQLException propagates unchanged.
                throw e;
            }
            // SQL failures from getRows are handed to DbUtils.handleSqlException at FATAL level
            // instead of propagating from here.
            uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, sqlException);
        }

        return table;
    }

    public final String getViewName()
    {
        return viewName;
    }

    // Populate
    protected abstract String populateSql(String sourceTable);

    /**
     * Builds the SQL that creates a sub table from the base table, applying the validated query.
     */
    protected abstract String subTableSql(String baseTableName,
                                          String subTableName,
                                          uk.co.mivotor.analyser.j.SqlCondition validatedQuery);

    /**
     * The column to sort by by default.
     */
    protected abstract SortData getDefaultSort();

    /**
     * Hook run just before the populate statement is built; the default does nothing.
     */
    protected void beforePopulate()
    {
        // No op
    }

    /**
     * Hook run only after the populate statement succeeded; the default does nothing.
     */
    protected void afterPopulate()
    {
        // No op
    }

    /**
     * Selects the half-open POS range from offset up to offset + limit instead of using LIMIT or
     * OFFSET, with no ORDER BY; for example offset 90 and limit 10 select POS 90 to 99.
     */
    protected String rowsSql(String dataTable,
                             int offset,
                             int limit,
                             List<uk.co.mivotor.db.utils.TableField> requestedColumns)
    {
        StringBuilder sql = new StringBuilder();

        uk.co.mivotor.db.utils.DbUtils.appendFormatted(sql,
                "SELECT {0} FROM {1} WHERE {2} >= {3} AND {2} < {4}",
                joinNames(requestedColumns),
                dataTable,
                uk.co.mivotor.analyser.db.tables.UrlSummaryTable.POS.getName(),
                offset,
                offset + limit);

        return sql.toString();
    }

    /**
     * Always sorts ascending; loadTable produces descending display by mirroring offsets instead.
     */
    private void appendOrderBy(final String columnToSortBy,
                               final StringBuilder sql)
    {
        String resolvedColumnName = resolveSortColumn(columnToSortBy);

        // Skips ORDER BY when the resolved name is blank, for example if the default sort's field
        // name is empty.
        if(!resolvedColumnName.isBlank())
        {
            sql.append(" ORDER BY ");
            sql.append(resolvedColumnName);
            sql.append(" ASC");
        }
    }

    /**
     * Only the sort column is taken from SortData; its sort type is ignored here.
     */
    protected final void appendOrderBy(SortData sortData,
                                       final StringBuilder sql)
    {
        appendOrderBy(sortData.getSortColumnProperty()
                        .getDbFieldName(),
                sql);
    }

    /**
     * Adds a WHERE clause only for a simple condition whose SQL is non-null; any other condition
     * leaves the statement unfiltered by this method.
     */
    protected static void appendWhere(uk.co.mivotor.analyser.j.SqlCondition validatedQuery,
                                      StringBuilder sql)
    {
        if (validatedQuery.isSimple() && validatedQuery.toSql() != null)
        {
            sql.append(" WHERE ");
            sql.append(validatedQuery.toSql());
        }
    }

    protected final List<String> columnNames()
    {
        // Passes only POS to namesOf, so the result is whatever columns.withoutTableFields returns
        // for POS, mapped to table field names.
        return namesOf(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.POS);
    }

    protected final String joinedColumnNames()
    {
        // Comma-separated for direct use in a SELECT or INSERT column list.
        return StringUtils.join(columnNames(), ", ");
    }
    // Rows

    private List<ColumnMetaData> metaDataFor(List<uk.co.mivotor.db.utils.TableField> requestedColumns)
    {
        // Both joinNames and readRow go through this call with the same requested fields, so the
        // SELECT list and the values read back stay in the same order.
        return columns.withoutTableFields(requestedColumns);
    }

    protected final String joinNames(final List<uk.co.mivotor.db.utils.TableField> requestedColumns)
    {
        // Converts the list to an array only to reuse the varargs namesOf.
        return namesOf(requestedColumns.toArray(new uk.co.mivotor.db.utils.TableField[requestedColumns.size()]))
                .stream()
                .collect(Collectors.joining(", "));
    }

    // Helpers

    protected static void appendConditions(final uk.co.mivotor.analyser.project.api.ApiRequest conditions,
                               final StringBuilder sql)
    {
        // Emits WHERE unconditionally and with no leading space, so the SQL before it must already
        // end in whitespace; the user-agent, bot-verification and date-range filters are appended
        // in that order.
        sql.append("WHERE ");
        uk.co.mivotor.analyser.db.tables.LogQueries.appendUserAgentFilter(conditions.getUserAgent(), sql);
        uk.co.mivotor.analyser.db.tables.LogQueries.appendBotVerificationFilter(conditions.getBotVerificationDisplayType(), conditions.getUserAgent(), sql);
        uk.co.mivotor.analyser.db.tables.LogQueries.appendDateRange(conditions.getDateRange(), sql);
    }

    private List<String> namesOf(uk.co.mivotor.db.utils.TableField... requestedColumns)
    {
        // Names follow the order of the metadata list returned, not the order of the arguments.
        List<ColumnMetaData> metaData =
                metaDataFor(Arrays.asList(requestedColumns));

        return metaData
                .stream()
                .map(m -> m.getTableField().getName())
                .toList();
    }

    private String buildCreateSql(String tableName)
    {
        // Uses every table field of the view, regardless of which columns a later query requests.
        return uk.co.mivotor.db.utils.DbUtils.createTableSql(tableName, columns.getTableFields());
    }

    private void createIndexes(String tableName)
    {
        // Create an index on each flagged column
        columns.stream()
                .filter(ColumnMetaData::isUseIndex)
                .toList()
                .forEach(m ->
                {
                    ColumnProperty property = m.getColumnType()
                            .getColumnProperty();

                    uk.co.mivotor.db.utils.DbUtils.createIndex(connectionSupplier.get(),
                            tableName + "_" + property.getDbFieldName() + "_index",
                            tableName,
                            List.of(m.getTableField()));

                    LOG.debug(() -> "Created index on table "
                            + tableName
                            + " for column "
                            + property.getDbFieldName());
                });
    }

    private int executeUpdate(String sql)
    {
        // Returns getUpdateCount after execute, so a statement that yields rows gives -1 rather
        // than a row count; SQLException is rethrown undeclared.
        try (Statement statement = connectionSupplier.get().createStatement())
        {
            LOG.info("Executing SQL: {}", sql);
            statement.execute(sql);
            return statement.getUpdateCount();
        }
        catch (SQLException e)
        {
            throw sneakyThrow(e);
        }
    }

    private uk.co.mivotor.analyser.column.TableRow readRow(ResultSet resultSet,
                                                      List<uk.co.mivotor.db.utils.TableField> requestedColumns)
            throws SQLException
    {
        uk.co.mivotor.analyser.column.TableRow row = new uk.co.mivotor.analyser.column.TableRow();

        // Each value is read by column name through the field's IO-type getter and paired with the
        // column type, in metaDataFor order.
        for(ColumnMetaData meta : metaDataFor(requestedColumns))
        {
            Object value = meta.getTableField()
                    .getIoType()
                    .getResultSetGetter()
                    .get(resultSet,
                            meta.getTableField()
                                    .getName());

            row.add(new uk.co.mivotor.analyser.column.ColumnData(meta.getColumnType(), value));
        }

        return row;
    }

    /**
     * Catches any exception from building or running the query and rethrows it undeclared, which
     * is why loadTable tests for SQLException by instanceof.
     */
    protected final List<uk.co.mivotor.analyser.column.TableRow> getRows(String dataTable,
                                                   int offset,
                                                   int limit,
                                                   List<uk.co.mivotor.db.utils.TableField> columns)
    {
        try
        {
            String sql = rowsSql(dataTable,
                    offset,
                    limit,
                    columns);

            LOG.debug(() -> "getRows sql is: " + sql);

            return uk.co.mivotor.db.utils.PreparedQuery
                    .queryRows(connectionSupplier.get().createStatement(),
                            sql,
                            (resultSet) -> readRow(resultSet,
                                    columns));
        }
        catch (Exception e)
        {
            throw sneakyThrow(e);
        }
    }

    private List<AbstractColumnType> columnTypes()
    {
        // Types of all view columns in list order, which the search parser uses to validate the
        // search text.
        return columns
                .stream()
                .map(ColumnMetaData::getColumnType)
                .toList();
    }

    private AbstractColumnType keyColumnType()
    {
        // Matched on table field name; returns null when the key column is not among this view's
        // columns.
        final uk.co.mivotor.db.utils.TableField keyColumn = keyColumn();

        return columns
                .stream()
                .filter(m -> m.getTableField()
                        .getName()
                        .equals(keyColumn.getName()))
                .map(ColumnMetaData::getColumnType)
                .findFirst()
                .orElse(null);
    }

    private boolean hasColumn(final String columnName)
    {
        // Compares against each column's ColumnProperty DB field name, by exact case-sensitive
        // equality.
        return !columns
                .stream()
                .map(ColumnMetaData::getColumnType)
                .map(AbstractColumnType::getColumnProperty)
                .map(ColumnProperty::getDbFieldName)
                .filter(name -> name.equals(columnName))
                .toList()
                .isEmpty();
    }

    protected final String resolveSortColumn(final String columnName)
    {
        // An unknown name falls back to the default sort's field, which is not itself checked
        // against the view's columns.
        return hasColumn(columnName)
                ? columnName
                : getDefaultSort()
                .getSortColumnProperty()
                .getDbFieldName();
    }

    /**
     * Example with size 100 and page 10: UI offset 20 descending gives 70, reading POS 70 to 79;
     * UI offset 95 gives -5, so only POS 0 to 4 match; ascending returns the UI offset unchanged.
     */
    private static int sortedOffset(int uiOffset, int bufferSize, int tableSize, SortType sortType)
    {
        // Converts a UI offset into the offset to query the DB with for the given sort direction
        return sortType == SortType.DESCENDING
               ? tableSize - uiOffset - bufferSize
               : uiOffset;
    }

    /**
     * Inverse of the mapping above for a single row: with size 100, DB offset 79 descending gives
     * 100 - 79 - 1 = 20.
     */
    private static int sortedOffset(int dbOffset, int tableSize, SortType sortType)
    {
        // Converts an offset from the DB back into the UI offset for the given sort direction
        return sortType == SortType.DESCENDING
               ? tableSize - dbOffset - 1
               : dbOffset;
    }

    // Rethrows a checked exception without wrapping or declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is erased, so the exception object is thrown as it is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
