/*
 * Builds the Countries tab table by counting log lines per country code and writing each code's
 * count, percentage and rank. filteredSql selects the country code of each matching log line, and
 * mapRecord turns it into a row holding only that code. keyOf groups those rows into UrlNameStats
 * aggregates created by newAggregate. sortResults orders the aggregates and assigns ranks, and
 * writeResults inserts them in batches. getTableDefinition keys a stored table by sort field,
 * search text, user agent, date range and bot verification setting, and subTableSql copies one
 * table into another in the current sort order.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.poi.ss.formula.eval.NotImplementedException;

import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.config.CountriesTabConfig;

/**
 * View for the Countries tab.
 */
public final class CountriesView extends AbstractOptimizedView
{

    public CountriesView(final Supplier<Connection> cs,
                        final uk.co.mivotor.analyser.project.api.CountriesApiRequest fileInfo,
                        final uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback progress)
    {
        super("country_codes",
            cs,
            uk.co.mivotor.analyser.column.CountryColumns.columns(),
            fileInfo,
            progress);
    }

    @Override
    public final boolean isAvailable() {
        // True only when getSearchText() is empty and the sort id equals that of
        // CountriesTabConfig.DEFAULT_SORT_DATA.
        return viewConfig.getSearchText().isEmpty() &&
               CountriesTabConfig.DEFAULT_SORT_DATA.getSortColumnProperty().getDbFieldName().equals(
                    viewConfig.getSortData().getSortColumnProperty().getDbFieldName());
    }

    /**
     * The first key part is always empty in this view, and the last is the fixed name
     * "country_codes".
     */
    @Override
    public final OptimisedTableViewsKey getTableDefinition() {
        return OptimisedTableViewsKey.of(
            "",
            viewConfig.getSortData().getSortColumnProperty().getDbFieldName(),
            viewConfig.getSearchText(),
            viewConfig.getUserAgent(),
            viewConfig.getDateRange(),
            viewConfig.getBotVerificationDisplayType(),
            "country_codes");
    }

    @Override
    public final OptimisedTableViewsKey getDefaultTableDefinition() {
        // Unlike getTableDefinition(), this uses the CountriesTabConfig sort id and an empty string in place of
        // getSearchText().
        return OptimisedTableViewsKey.of(
            "",
            CountriesTabConfig.DEFAULT_SORT_DATA.getSortColumnProperty().getDbFieldName(),
            "",
            viewConfig.getUserAgent(),
            viewConfig.getDateRange(),
            viewConfig.getBotVerificationDisplayType(),
            "country_codes");
    }

    /**
     * The country code column of the summary table is the key column of this view.
     */
    @Override
    protected final uk.co.mivotor.db.utils.TableField keyColumn() {
        return uk.co.mivotor.analyser.db.tables.UrlSummaryTable.ISO_3166_2_DIGIT_COUNTRY_CODE;
    }

    /**
     * Throws on every call, so nothing that uses this view may rely on populateSql.
     */
    @Override
    protected final String populateSql(final String table) {
        throw new NotImplementedException("Shouldn't be called");
    }

    @Override
    protected final String subTableSql(final String table,
                                               final String newTable,
                                               final uk.co.mivotor.analyser.j.SqlCondition config)
    {
        // Copies the joined column names from table into newTable in the same column order, then
        // appends the ORDER BY for the current sort.
        return MessageFormat.format(
            "INSERT INTO {0} ({1}) SELECT {1} FROM {2} {3} ",
            newTable,
            joinedColumnNames(),
            table,
            sortClause(viewConfig.getSortData()));
    }

    /**
     * appendOrderBy writes into a fresh builder so the ORDER BY text can go into the MessageFormat
     * pattern as a single argument.
     */
    private String sortClause(final SortData sortData) {
        final StringBuilder builder = new StringBuilder();
        appendOrderBy(sortData, builder);
        return builder.toString();
    }

    @Override
    protected final SortData getDefaultSort() {
        return CountriesTabConfig.DEFAULT_SORT_DATA;
    }

    @Override
    protected final String countSql()
    {
        // Uses the same FROM, filter and country-code condition as filteredSql(), so the count matches the
        // rows that filteredSql() returns.
        final StringBuilder builder = new StringBuilder();
        builder.append("SELECT COUNT(*) ");
        uk.co.mivotor.db.utils.DbUtils.appendFormatted(builder,
            "FROM {0} ",
            "log_file_line"
        );
        appendConditions(viewConfig, builder);
        uk.co.mivotor.db.utils.DbUtils.appendFormatted(builder,
            " AND {0} != ''''",
            uk.co.mivotor.analyser.db.tables.LogColumn.COUNTRY_CODE.columnName());
        return builder.toString();
    }

    /**
     * Selects only the country code, so mapRecord reads it as column 1. The trailing text starts
     * with AND, so appendConditions must already have opened a WHERE clause.
     */
    @Override
    protected final String filteredSql()
    {
        final StringBuilder builder = new StringBuilder();
        uk.co.mivotor.db.utils.DbUtils.appendFormatted(builder,
            "SELECT {0} ",
            uk.co.mivotor.analyser.db.tables.LogColumn.COUNTRY_CODE.columnName());
        uk.co.mivotor.db.utils.DbUtils.appendFormatted(builder,
            "FROM {0} ",
            "log_file_line"
        );
        appendConditions(viewConfig, builder);
        uk.co.mivotor.db.utils.DbUtils.appendFormatted(builder,
            " AND {0} != ''''",
            uk.co.mivotor.analyser.db.tables.LogColumn.COUNTRY_CODE.columnName());
        return builder.toString();
    }

    /**
     * Only the country code is filled, as the last constructor argument. The timestamp is null and
     * every other field is zero or empty.
     */
    @Override
    protected final LogLineRow mapRecord(final ResultSet rs)
        throws SQLException
    {
        return new LogLineRow(0,
                                    "",
                                          null,
                                          0,
                                          0.0,
                                          0, 0, 0, "",
                                          0,
                                          "",
                                          "",
                                          "",
                                rs.getString(1));
    }

    /**
     * Rows with the same country code share one aggregate.
     */
    @Override
    protected final String keyOf(final LogLineRow item)
    {
        return item.countryCode();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final List sortResults(final Map map)
    {
        // Sorted by count descending, with ties broken by country code ascending. Ranks are then
        // assigned from 1. For example, ("b", 5), ("a", 5), ("c", 2) rank "a"=1, "b"=2, "c"=3.
        final List<UrlNameStats> countries = new ArrayList<>(map.values());
        countries.sort(Comparator.comparingLong(UrlNameStats::getCount)
                                  .reversed()
                                  .thenComparing((Function<UrlNameStats, String>) UrlNameStats::getLastName)
        );
        // Each position gets its own rank, so ranks run from 1 to the list size with no ties.
        // writeResults stores each rank in COUNTRY_RANK.
        for(int i = 0; i != countries.size(); ++i) {
            countries.get(i).setLastCount((long)i + 1);
        }
        return countries;
    }

    /**
     * Inserts one row per aggregate with its code, count, percentage of all counts and rank, then
     * returns the number of items.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected final int writeResults(final String table, final List items)
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("INSERT INTO ").append(table);
        uk.co.mivotor.db.utils.DbUtils.appendFormatted(builder,
            " ({0}, {1}, {2}, {3}) ",
            uk.co.mivotor.analyser.db.tables.UrlSummaryTable.ISO_3166_2_DIGIT_COUNTRY_CODE.getName(),
            uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_EVENTS.getName(),
            uk.co.mivotor.analyser.db.tables.UrlSummaryTable.PERCENT_EVENTS.getName(),
            uk.co.mivotor.analyser.db.tables.UrlSummaryTable.COUNTRY_RANK.getName());
        builder.append("VALUES ");
        builder.append("(?, ?, ?, ?)");
        try {
            // Every connectionSupplier.get() call must return the same connection, or the
            // autocommit setting and the commits would not apply to this statement's inserts.
            connectionSupplier.get().setAutoCommit(false);

            int count = 0;
            // Rows are executed and committed every 200 additions, and the executeBatch after the
            // loop sends the rest. For example, 450 items go out as batches of 200, 200 and 50.
            final int batchSize = 200;
            // Sum of the counts over all items, or 0 for an empty list.
            long totalSum = ((List<UrlNameStats>) items).stream()
                                      .map(item -> item.getCount())
                                      .reduce(Long::sum).orElse(0L);

            // With fewer than 1000 items progressStep is 0 and no progress is reported. With 5000
            // items it is 5, so progress is reported on every fifth item.
            final int progressStep = items.size() / 1000;
            int step = 0;

            try (final PreparedStatement s = connectionSupplier.get().prepareStatement(
                builder.toString()))
            {
                for(final UrlNameStats item: (List<UrlNameStats>) items) {
                    s.setString(1, item.getLastName());
                    s.setLong(2, item.getCount());
                    // For example, counts 3 and 1 give 75.0 and 25.0. A zero total stores 0.0
                    // instead of a NaN from 0 / 0.
                    s.setDouble(3, totalSum != 0 ? (double) item.getCount()
                                                            / totalSum * 100.0 : 0.0
                    );
                    s.setLong(4, item.getLastCount());
                    s.addBatch();
                    ++count;
                    if(count == batchSize) {
                        s.executeBatch();
                        connectionSupplier.get().commit();
                        count = 0;
                    }
                    if(progressStep != 0) {
                        ++step;
                        if(step % progressStep == 0) {
                            reportProgress(step, items.size());
                        }
                    }
                }
                s.executeBatch();
                connectionSupplier.get().commit();
            }
            connectionSupplier.get().setAutoCommit(true);
            return items.size();
        } catch(SQLException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * sortResults and writeResults cast map values and items to UrlNameStats, so this must stay
     * that type.
     */
    @Override
    protected final Mergeable newAggregate()
    {
        return new UrlNameStats();
    }

    /**
     * Rethrows a checked exception without wrapping it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original checked exception propagates
        // unwrapped. The RuntimeException return type lets callers write "throw sneakyThrow(e)" so
        // the compiler sees the method end.
        throw (T) thrown;
    }

}
