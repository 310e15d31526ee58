/*
 * Keeps a catalogue table, optimised_view_tables, in which each row records the search settings a
 * generated view table was built for, its creation and last-access times, and the randomly named
 * table holding its data. When an instance is built it prepares a query, an insert and an update
 * against the catalogue. It uses them to find the row for a request key, to add a row with a fresh
 * table name, or to rewrite a row by id. Each drop operation selects catalogue rows, drops each
 * listed table if it exists and deletes its row.
 */
package uk.co.mivotor.analyser.db.operations;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.db.a.OptimisedTableViewsKey;
import uk.co.mivotor.analyser.db.a.SearchHistoryColumns;
import uk.co.mivotor.analyser.db.a.OptimisedViewTablesRow;
import uk.co.mivotor.db.utils.DbUtils;
import uk.co.mivotor.db.utils.PreparedQuery;
import uk.co.mivotor.db.utils.RowMapper;
import uk.co.mivotor.db.utils.UpdateStatement;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.db.utils.InsertStatement;
import uk.co.mivotor.utils.Q.SqlQuery;
import uk.co.mivotor.utils.utils.DateRange;
import uk.co.mivotor.utils.utils.DateTimeUtils;

public class OptimisedViewTables {

    private static final Logger LOG = LogManager.getLogger(OptimisedViewTables.class);

    /**
     * Template for String.format: the type goes inside a quoted literal, and rows come back least
     * recently accessed first, so dropViews removes the oldest-accessed views before newer ones.
     */
    private static String SELECT_BY_TYPE = "SELECT * FROM optimised_view_tables WHERE " + SearchHistoryColumns.TYPE.getName() + " = '%s' ORDER BY " + SearchHistoryColumns.LAST_ACCESS.getName() + " ASC";

    /**
     * Doubled percent signs come out of String.format as single ones, so a type of abc yields LIKE
     * '%abc%' and matches any type containing abc; no ordering is applied here.
     */
    private static String SELECT_LIKE_TYPE = "SELECT * FROM optimised_view_tables WHERE " + SearchHistoryColumns.TYPE.getName() + " LIKE '%%%s%%'";

    /**
     * Kept after construction because dropViews and count call it again for a fresh connection
     * each time they run.
     */
    private final Supplier<Connection> connectionSupplier;

    private final PreparedQuery<OptimisedViewTablesRow> queryTable;

    private final InsertStatement<OptimisedViewTablesRow> insertTable;

    private final UpdateStatement<OptimisedViewTablesRow> updateTable;


    /**
     * The supplier is called once per helper, and SneakyThrows rethrows checked SQL exceptions
     * from the setup unchanged. The query helper matches a row only when all eight listed columns
     * equal the bound values. The insert helper writes fourteen columns, and the update helper
     * rewrites thirteen columns of the row whose ID equals the row's id.
     */
    @SneakyThrows
    public OptimisedViewTables(Supplier<Connection> connectionSupplier) {
        this.connectionSupplier = connectionSupplier;

        queryTable = new PreparedQuery<>(connectionSupplier.get(),
                "optimised_view_tables",
                OptimisedViewTablesRow::new,
                SearchHistoryColumns.getColumns(),
                Arrays.asList(
                        SearchHistoryColumns.CUSTOM,
                        SearchHistoryColumns.SORT_COLUMN,
                        SearchHistoryColumns.SEARCH_TERM,
                        SearchHistoryColumns.USER_AGENT,
                        SearchHistoryColumns.START_DATE,
                        SearchHistoryColumns.END_DATE,
                        SearchHistoryColumns.LINKED_ID,
                        SearchHistoryColumns.TYPE
                ),
                SearchHistoryColumns.CUSTOM.getName() + " = ?" +
                        " AND " +
                        SearchHistoryColumns.SORT_COLUMN.getName() + " = ?" +
                        " AND " +
                        SearchHistoryColumns.SEARCH_TERM.getName() + " = ?" +
                        " AND " +
                        SearchHistoryColumns.USER_AGENT.getName() + " = ?" +
                        " AND " +
                        SearchHistoryColumns.START_DATE.getName() + " = ?" +
                        " AND " +
                        SearchHistoryColumns.END_DATE.getName() + " = ?" +
                        " AND " +
                        SearchHistoryColumns.LINKED_ID.getName() + " = ?" +
                        " AND " +
                        SearchHistoryColumns.TYPE.getName() + " = ?");

        insertTable = new InsertStatement<>(this.connectionSupplier.get(),
                "optimised_view_tables",
                Arrays.asList(
                        new TableField[] {
                                SearchHistoryColumns.CUSTOM,
                                SearchHistoryColumns.SORT_COLUMN,
                                SearchHistoryColumns.SEARCH_TERM,
                                SearchHistoryColumns.FILTER_TOTAL,
                                SearchHistoryColumns.USER_AGENT,
                                SearchHistoryColumns.VIEW_TOTAL,
                                SearchHistoryColumns.CREATION_TIME,
                                SearchHistoryColumns.START_DATE,
                                SearchHistoryColumns.END_DATE,
                                SearchHistoryColumns.LAST_ACCESS,
                                SearchHistoryColumns.TABLE_NAME,
                                SearchHistoryColumns.COMPLETED,
                                SearchHistoryColumns.LINKED_ID,
                                SearchHistoryColumns.TYPE
                        }
                )
        );

        // LAST_ACCESS is absent from the set list, so an update keeps the stored last-access time
        // and does not move the row in the SELECT_BY_TYPE ordering.
        updateTable = new UpdateStatement<>(this.connectionSupplier.get(),
                "optimised_view_tables",
                Arrays.asList(
                        SearchHistoryColumns.SORT_COLUMN,
                        SearchHistoryColumns.CUSTOM,
                        SearchHistoryColumns.SEARCH_TERM,
                        SearchHistoryColumns.FILTER_TOTAL,
                        SearchHistoryColumns.USER_AGENT,
                        SearchHistoryColumns.VIEW_TOTAL,
                        SearchHistoryColumns.CREATION_TIME,
                        SearchHistoryColumns.START_DATE,
                        SearchHistoryColumns.END_DATE,
                        SearchHistoryColumns.TABLE_NAME,
                        SearchHistoryColumns.COMPLETED,
                        SearchHistoryColumns.LINKED_ID,
                        SearchHistoryColumns.TYPE
                ),
                Arrays.asList(
                        SearchHistoryColumns.ID
                ),
                SearchHistoryColumns.ID.getName() + "= ?"
        );
    }

    /**
     * Copies the key's fields into a throwaway row that serves only as the bind source for the
     * eight-column equality query. Returns the first row the query yields, or null when nothing
     * matches.
     */
    public final OptimisedViewTablesRow find(OptimisedTableViewsKey request) {
        OptimisedViewTablesRow optimisedViewTable = null;
        OptimisedViewTablesRow findParams = new OptimisedViewTablesRow();

        findParams.setCustom(request.getCustom());
        findParams.setType(request.getType());
        findParams.setSortColumn(request.getSortField());
        findParams.setSearchTerm(request.getSearchField());
        findParams.setUserAgent(request.getUserAgent().getLocalisedName());
        // The date range bounds are converted through DateTimeUtils the same way add stores them,
        // so a range stored by add can be found again.
        findParams.setStartDate(DateTimeUtils.toEpochMillis(request.getDateRange().getStartDate()));
        findParams.setEndDate(DateTimeUtils.toEpochMillis(request.getDateRange().getEndDate()));
        findParams.setBotVerificationDisplayType(request.getBotVerificationDisplayType().getDbId());

        List<OptimisedViewTablesRow> tables = queryTable.execute(findParams);
        if (!tables.isEmpty()) {
            optimisedViewTable = tables.get(0);
        }

        return optimisedViewTable;
    }

    /**
     * Builds a catalogue row with both totals at zero, completed set to false, creation and
     * last-access times set to the current epoch millis, and a new random table name. The leading
     * 1 is only a placeholder id that is replaced once the insert returns.
     */
    @SneakyThrows
    public final OptimisedViewTablesRow add(OptimisedTableViewsKey request) {

        OptimisedViewTablesRow optimisedViewTable = new OptimisedViewTablesRow(
                1,
                request.getCustom(),
                request.getSortField(),
                request.getSearchField(),
                request.getUserAgent().getLocalisedName(),
                0,
                0,
                new Date().getTime(),
                DateTimeUtils.toEpochMillis(request.getDateRange().getStartDate()),
                DateTimeUtils.toEpochMillis(request.getDateRange().getEndDate()),
                new Date().getTime(),
                randomTableName(),
                false,
                request.getBotVerificationDisplayType().getDbId(),
                request.getType()
        );

        // The id returned by the insert is stored on the row so a later update call addresses this
        // catalogue entry.
        optimisedViewTable.setRowId(insertTable.insert(optimisedViewTable));

        return optimisedViewTable;
    }

    /**
     * Writes every column in the update list from the given row into the catalogue row with the
     * same ID, so the row must carry an id obtained from add or find.
     */
    @SneakyThrows
    public final void update(OptimisedViewTablesRow data) {
        updateTable.update(data);
    }

    /**
     * Drops every view table whose stored date range overlaps dateRange, ends included, and
     * deletes its catalogue row; it works on the given connection rather than the supplier.
     */
    @SneakyThrows
    public static void dropIntersecting(Connection connection, DateRange dateRange) {
        PreparedQuery<OptimisedViewTablesRow> query = new PreparedQuery<>(connection,
                "optimised_view_tables",
                set -> {
                    OptimisedViewTablesRow table = new OptimisedViewTablesRow();
                    table.setRowId(set.getInt(SearchHistoryColumns.ID.getName()));
                    table.setTableName(set.getString(SearchHistoryColumns.TABLE_NAME.getName()));
                    table.setStartDate(set.getTimestamp(SearchHistoryColumns.START_DATE.getName()).getTime());
                    table.setEndDate(set.getTimestamp(SearchHistoryColumns.END_DATE.getName()).getTime());
                    return table;
                },
                Arrays.asList(
                        SearchHistoryColumns.ID,
                        SearchHistoryColumns.START_DATE,
                        SearchHistoryColumns.END_DATE,
                        SearchHistoryColumns.TABLE_NAME
                ),
                Arrays.asList(
                        SearchHistoryColumns.START_DATE,
                        SearchHistoryColumns.END_DATE
                ),
                SearchHistoryColumns.START_DATE.getName() + " <= ?" + " AND " + SearchHistoryColumns.END_DATE.getName() + " >= ?"
        );

        // The bounds are crossed on purpose: START_DATE <= ? receives the range end and END_DATE
        // >= ? receives the range start, which is the overlap test. For a range 10..20, a stored
        // 5..12 passes (5 <= 20, 12 >= 10) and is dropped, while 21..30 fails 21 <= 20 and is
        // kept.
        OptimisedViewTablesRow searchParams = new OptimisedViewTablesRow();
        searchParams.setStartDate(DateTimeUtils.toEpochMillis(dateRange.getEndDate()));
        searchParams.setEndDate(DateTimeUtils.toEpochMillis(dateRange.getStartDate()));

        List<OptimisedViewTablesRow> intersectingViewTables = query.execute(searchParams);

        // One statement serves every drop and is closed after the loop; an exception from one drop
        // ends the loop, leaving later rows and tables in place.
        try (Statement statement = connection.createStatement()) {
            for (OptimisedViewTablesRow viewTable : intersectingViewTables) {
                dropTable(statement, viewTable);

                LOG.info(() -> "Table " + viewTable.getTableName() +
                        " with dateRange " + new DateRange(viewTable.getStartDate(), viewTable.getEndDate()) +
                        " intersects with dateRange " + dateRange + ", dropping table");
            }
        }
    }

    /**
     * Reads only ID and TABLE_NAME from every catalogue row, then drops each table and deletes
     * each row, which empties the catalogue.
     */
    @SneakyThrows
    public static void dropAll(Connection connection) {

        PreparedQuery<OptimisedViewTablesRow> query = new PreparedQuery<>(connection,
                "optimised_view_tables",
                set -> {
                    OptimisedViewTablesRow table = new OptimisedViewTablesRow();
                    table.setRowId(set.getInt(SearchHistoryColumns.ID.getName()));
                    table.setTableName(set.getString(SearchHistoryColumns.TABLE_NAME.getName()));
                    return table;
                },
                Arrays.asList(
                        SearchHistoryColumns.ID,
                        SearchHistoryColumns.TABLE_NAME
                )
        );

        List<OptimisedViewTablesRow> allTables = query.execute();

        try (Statement statement = connection.createStatement()) {
            for (OptimisedViewTablesRow viewTable : allTables) {
                dropTable(statement, viewTable);

                LOG.info(() -> "Dropping table " + viewTable.getTableName());
            }
        }
    }

    /**
     * Drops up to max views whose type equals type exactly, least recently accessed first.
     */
    public final void dropViews(int max, String type) {
        dropViews(max, type, SELECT_BY_TYPE);
    }

    /**
     * Drops views whose type contains the given text anywhere.
     */
    public final void dropViewsLike(int max, String type) {
        dropViews(20, type, SELECT_LIKE_TYPE);
    }

    /**
     * Runs the formatted select on a statement from the supplier, then drops tables in result
     * order and stops once removed reaches max. With max 3 and five rows, the first three are
     * dropped. If max is zero or negative, removed never equals it, so every selected view is
     * dropped.
     */
    @SneakyThrows
    private void dropViews(int max, String type, String query) {
        LOG.info(() -> "Removing up to " + max + " optimised views of type: " + type);

        Statement statement = connectionSupplier.get().createStatement();

        // Quotes in type are doubled before formatting so the value stays inside the quoted
        // literal of the template.
        List<OptimisedViewTablesRow> tables = PreparedQuery.queryRows(statement,
                String.format(query, escapeQuotes(type)),
                (RowMapper<OptimisedViewTablesRow>) OptimisedViewTablesRow::new);

        int removed = 0;
        for (OptimisedViewTablesRow table : tables) {
            dropTable(statement, table);
            removed++;

            LOG.info("Dropping {}, removed {} of {}, available {}", table, removed, max, tables.size());

            if (removed == max) {
                break;
            }
        }
    }

    // Drops the view table if it exists, then removes its row from optimised_view_tables
    private static void dropTable(Statement statement, OptimisedViewTablesRow table) throws SQLException {
        // Because of the existence check, a catalogue row whose table is already gone is still
        // deleted below instead of the drop statement being run against a missing table.
        if (DbUtils.tableExists(statement.getConnection(), table.getTableName())) {
            statement.execute(SqlQuery.create().dropTable(table.getTableName()).sql());
        }

        statement.execute(SqlQuery.create().deleteFrom("optimised_view_tables").where(
                new String[] {SearchHistoryColumns.ID.getName() + " = " + table.getRowId()}).sql());
    }

    /**
     * Counts catalogue rows whose type equals type exactly, using the same quote doubling as
     * dropViews.
     */
    @SneakyThrows
    public final int count(String type) {
        return DbUtils.countRows(connectionSupplier.get().createStatement(),
                "optimised_view_tables WHERE " + SearchHistoryColumns.TYPE.getName() + " = '" + escapeQuotes(type) + "'");
    }

    // Doubles single quotes so the value can be embedded in a quoted SQL literal
    private static String escapeQuotes(String value) {
        // A null value stays null, and once concatenated or formatted into SQL it becomes the text
        // null; for example it's becomes it''s.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Replacing the UUID's hyphens with underscores and adding the table_ prefix gives a plain
     * identifier of 42 characters that cannot start with a digit, although the UUID itself can.
     */
    private static String randomTableName() {
        String randomId = UUID.randomUUID().toString();
        return "table_" + randomId.replace("-", "_");
    }
}
