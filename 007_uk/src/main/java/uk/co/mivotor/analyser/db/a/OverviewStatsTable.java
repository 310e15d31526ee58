/*
 * Computes a single row of overview statistics for the configured user agent, bot-verification
 * setting and date range. populate reads the matching log lines and folds them into a
 * UserAgentStats. It counts how many of those URLs also appear in url_data, then writes one INSERT
 * whose values follow the column order of ResponseCodesOvertimeColumns, the same column set
 * createTable uses. loadOverview later resolves this view's table through an OptimisedViewResolver
 * and reads that row back by column name.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.function.Supplier;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.analyser.db.tables.UrlSummaryTable;
import uk.co.mivotor.analyser.db.tables.LogColumn;
import uk.co.mivotor.db.utils.DbUtils;
import uk.co.mivotor.ui.javafx.overview.StatsTableData;

/**
 * Aggregate event stats
 */
public class OverviewStatsTable implements StatsTableView {

    private static final Logger LOG = LogManager.getLogger(OverviewStatsTable.class);
    private final Supplier<Connection> connectionSupplier;
    private final uk.co.mivotor.analyser.project.api.responsecodes.OverviewRequest config;

    public OverviewStatsTable(final Supplier<Connection> connectionSupplier, final uk.co.mivotor.analyser.project.api.responsecodes.OverviewRequest config) {
        this.connectionSupplier = connectionSupplier;
        this.config = config;
    }

    @Override
    public final boolean isAvailable() {
        // Always reports true, so this view is never skipped as unavailable.
        return true;
    }

    @Override
    public final OptimisedTableViewsKey getTableDefinition() {
        // The first three key parts are empty, so tables differ only by user agent, date range,
        // display type and the stats_table tag.
        return OptimisedTableViewsKey.of("", "", "", config.userAgent(),
                                                   config.dateRange(), config.displayType(), "stats_table");
    }

    @Override
    public final OptimisedTableViewsKey getDefaultTableDefinition() {
        // Same key as getTableDefinition, so there is no separate default table.
        return getTableDefinition();
    }

    @Override
    public final void createTable(final String destination) {
        LOG.debug(() -> "Creating table " + destination);
        // Uses the same column list as the INSERT in populate, so the two must stay in step.
        DbUtils.createTable(connectionSupplier.get(), destination, ResponseCodesOvertimeColumns.getColumns());
    }

    @Override
    @SneakyThrows
    public final int populate(final String destination) {
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();

        String selectSql = selectSql();
        // Every selected log line goes into this one accumulator; nothing is grouped by key here.
        final UserAgentStats stats = new UserAgentStats(config.userAgents());
        try (PreparedStatement ps = connectionSupplier.get().prepareStatement(selectSql);
             ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                stats.accept(mapRow(rs));
            }
        }

        StringBuilder insertSql = new StringBuilder();
        insertSql.append("INSERT INTO ").append(destination);
        // Column names are listed explicitly in getColumns order, so each value appended below
        // must follow that same order.
        insertSql.append("(")
                 .append(String.join(", ", ResponseCodesOvertimeColumns.getColumns().stream()
                                                                                                 .map(uk.co.mivotor.db.utils.TableField::getName)
                                                                                                 .toList())).append(") ");
        insertSql.append("VALUES (");
        // The first value is the number of days between the start and end dates of the range.
        insertSql.append(uk.co.mivotor.utils.utils.DateTimeUtils.daysBetween(config.dateRange().getStartDate(), config.dateRange().getEndDate()));
        DbUtils.appendFormatted(insertSql, ", {0}", stats.urlCount());
        DbUtils.appendFormatted(insertSql, ", {0}", stats.count());
        DbUtils.appendFormatted(insertSql, ", {0}", stats.sizeTotal());
        // Average size is guarded against a zero count: with no events it is written as 0 instead
        // of dividing.
        DbUtils.appendFormatted(insertSql, ", {0}", stats.count() != 0 ? (stats.sizeTotal() / stats.count()) : 0);
        DbUtils.appendFormatted(insertSql, ", {0}", stats.durationSum());
        DbUtils.appendFormatted(insertSql, ", {0}", stats.count() != 0 ? (stats.timeTotal() / stats.count()) : 0);
        // The error total adds the 1xx, 4xx and 5xx counts; for example, 3, 10 and 2 give 15.
        DbUtils.appendFormatted(insertSql, ", {0}", (stats.status1xx() + stats.status4xx() + stats.status5xx()));
        DbUtils.appendFormatted(insertSql, ", {0}", stats.status1xx());
        DbUtils.appendFormatted(insertSql, ", {0}", stats.status2xx());
        DbUtils.appendFormatted(insertSql, ", {0}", stats.status3xx());
        DbUtils.appendFormatted(insertSql, ", {0}", stats.status4xx());
        // This format ends with a comma because the joined match counts that follow have no
        // leading separator.
        DbUtils.appendFormatted(insertSql, ", {0}, ", stats.status5xx());
        // Writes three values in order: URLs matched in both sources, stats URLs missing from
        // url_data, and url_data URLs missing from the log.
        insertSql.append(StringUtils.join(countMatches(stats), ", "));
        // matchesA to matchesF are written in A, D, C, B, E, F order; the column list decides
        // which column each value lands in.
        DbUtils.appendFormatted(insertSql, ", {0}", stats.matchesA());
        DbUtils.appendFormatted(insertSql, ", {0}", stats.matchesD());
        DbUtils.appendFormatted(insertSql, ", {0}", stats.matchesC());
        DbUtils.appendFormatted(insertSql, ", {0}", stats.matchesB());
        DbUtils.appendFormatted(insertSql, ", {0}", stats.matchesE());
        DbUtils.appendFormatted(insertSql, ", {0}", stats.matchesF());
        insertSql.append(")");

        String sql = insertSql.toString();
        LOG.debug("Executing sql {}", sql);
        // Values are formatted straight into the statement text, so a plain Statement with no
        // parameters is used.
        try (Statement statement = connectionSupplier.get().createStatement()) {
            statement.execute(sql);
        }
        catch (SQLException e) {
            LOG.fatal(() -> "Failed sql: " + sql);
            throw e;
        }

        // Always 1, the single summary row.
        return 1;
    }

    private String selectSql() {
        StringBuilder st = new StringBuilder();
        st.append("SELECT ");
        // These column positions are what mapRow reads: 1 URL, 2 bytes, 3 CO2, 4 time taken, 5
        // response code, 6 user agent id.
        DbUtils.appendFormatted(st, "{0}, ", LogColumn.URL.columnName());
        DbUtils.appendFormatted(st, "{0}, ", LogColumn.RESPONSE_BYTES.columnName());
        DbUtils.appendFormatted(st, "{0}, ", LogColumn.CO2_GREEN.columnName());
        DbUtils.appendFormatted(st, "{0}, ", LogColumn.TIME_TAKEN_MS.columnName());
        DbUtils.appendFormatted(st, "{0}, ", LogColumn.RESPONSE_CODE.columnName());
        DbUtils.appendFormatted(st, "{0} ", LogColumn.USER_AGENT_ID.columnName());
        st.append(" FROM ")
          .append("log_file_line")
          .append(" WHERE ");
        // The user-agent filter is appended directly after WHERE, followed by the bot-verification
        // and date-range filters.
        uk.co.mivotor.analyser.db.tables.LogQueries.appendUserAgentFilter(config.userAgent(), st);
        uk.co.mivotor.analyser.db.tables.LogQueries.appendBotVerificationFilter(config.displayType(), config.userAgent(), st);
        uk.co.mivotor.analyser.db.tables.LogQueries.appendDateRange(config.dateRange(), st);
        return st.toString();
    }

    private static LogLineRow mapRow(final ResultSet rs) throws SQLException {
        // Only the six selected columns are filled, and the constructor receives position 6, the
        // user agent id, before position 5, the response code. All other fields get 0, null or
        // empty strings.
        return new LogLineRow(0, rs.getString(1), null, rs.getLong(2), rs.getDouble(3),
                                            rs.getLong(4), rs.getLong(6), rs.getLong(5), StringUtils.EMPTY, 0,
                                            StringUtils.EMPTY, StringUtils.EMPTY, StringUtils.EMPTY, StringUtils.EMPTY);
    }

    @Override
    public final int populateSubTable(final String src, final String dest) {
        // Logs at fatal level, then throws an AssertionError only when assertions are enabled;
        // otherwise it returns 0 rows.
        LOG.fatal("Sub tables not supported for OverviewStatsTableOptimisedView");
        assert false;
        return 0;
    }

    @Override
    public final int getBatchSize() {
        return 10;
    }

    public final StatsTableData loadOverview(final OptimisedViewResolver connectedTable) {
        // resolve may return null; that case is handled below the same way as a missing table.
        uk.co.mivotor.analyser.project.api.responsecodes.OptimisedTableData destTable = connectedTable.resolve(this);
        StatsTableData result = new StatsTableData();
        // If the table is unresolved or absent, a warning is logged and the empty StatsTableData
        // created above is returned.
        if (destTable != null && uk.co.mivotor.db.utils.DbUtils.tableExists(connectionSupplier.get(),
                                                                                                     destTable.tableName())) {
            String selectSql = "SELECT * FROM " + destTable.tableName();
            LOG.debug(() -> "Requesting data using " + selectSql);
            try {
                // Each row is mapped by mapOverview; only the first is used, since populate writes
                // one row.
                final List<StatsTableData> resultSet = uk.co.mivotor.db.utils.PreparedQuery.queryRows(connectionSupplier.get()
                                                                                                                                                                  .createStatement(), selectSql, (uk.co.mivotor.db.utils.RowMapper<StatsTableData>)OverviewStatsTable::mapOverview);
                if (!resultSet.isEmpty()) {
                    result = resultSet.get(0);
                }
            }
            catch (SQLException e) {
                LOG.fatal("Failed to get overview stats table data");
                // SQL errors are logged, not thrown, so the caller gets the empty default result.
                DbUtils.handleSqlException(Level.FATAL, e, selectSql);
            }
        }
        else {
            LOG.warn("Nothing there!");
        }
        LOG.debug("Returning {}", result);
        return result;
    }

    private static StatsTableData mapOverview(final ResultSet set) throws SQLException {
        final StatsTableData result;
        // Columns are read by name, so this does not depend on the order in which populate
        // inserted them.
        result=new StatsTableData(set.getInt(ResponseCodesOvertimeColumns.NUM_DAYS.getName()),
                                                                       set.getInt(ResponseCodesOvertimeColumns.UNIQUE_URLS.getName()),
                                                                       set.getLong(ResponseCodesOvertimeColumns.TOTAL_EVENTS.getName()),
                                                                       set.getLong(ResponseCodesOvertimeColumns.TOTAL_BYTES.getName()),
                                                                       set.getLong(ResponseCodesOvertimeColumns.AVG_BYTES.getName()), set.getDouble(ResponseCodesOvertimeColumns.TOT_CO2.getName()),
                                                                       set.getInt(ResponseCodesOvertimeColumns.AVG_TIME_TAKEN.getName()),
                                                                       set.getInt(ResponseCodesOvertimeColumns.CRAWL_ERRORS.getName()),
                                                                       set.getInt(ResponseCodesOvertimeColumns.NUM_1XX.getName()),
                                                                       set.getInt(ResponseCodesOvertimeColumns.NUM_2XX.getName()),
                                                                       set.getInt(ResponseCodesOvertimeColumns.NUM_3XX.getName()),
                                                                       set.getInt(ResponseCodesOvertimeColumns.NUM_4XX.getName()),
                                                                       set.getInt(ResponseCodesOvertimeColumns.NUM_5XX.getName()),
                                                                       set.getInt(ResponseCodesOvertimeColumns.BOT_EVENTS.getName()),
                                                                       set.getInt(ResponseCodesOvertimeColumns.BROWSER_EVENTS.getName()),
                                                                       set.getInt(ResponseCodesOvertimeColumns.SEARCH_ENGINE_EVENTS.getName()),
                                                                       set.getInt(ResponseCodesOvertimeColumns.AI_BOT_EVENTS.getName()),
                                                                       set.getInt(ResponseCodesOvertimeColumns.GOOGLE_BOT_EVENTS.getName()),
                                                                       set.getInt(ResponseCodesOvertimeColumns.UNKNOWN_USER_AGENT_EVENTS.getName()));
        // The three url_data counts come from countMatches at populate time and are set apart from
        // the constructor values.
        result.setUrlDataCounts(set.getInt(ResponseCodesOvertimeColumns.MATCHED.getName()),
                                                                                          set.getInt(ResponseCodesOvertimeColumns.NO_IN_URL_DATA.getName()),
                                                                                          set.getInt(ResponseCodesOvertimeColumns.NOT_IN_LOG_FILE.getName()));
        return result;
    }

    /**
     * Scans every URL in url_data and counts those the stats also saw. For example, if the stats
     * hold 120 URLs and url_data has 100 rows, 80 of them in the log, the result is 80 matched, 40
     * in the log only and 20 in url_data only.
     */
    private List<Long> countMatches(final UserAgentStats entriesPerPhoneStats) throws SQLException {
        String pageSql = filteredUrlSql();
        long matched = 0;
        long pages = 0;
        try (PreparedStatement ps = connectionSupplier.get().prepareStatement(pageSql);
             ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                ++pages;
                if(entriesPerPhoneStats.containsUrl(rs.getString(1))) {
                    ++matched;
                }
            }
        }
        return List.of(matched, entriesPerPhoneStats.urlCount() - matched,
                       pages - matched);

    }

    private static String filteredUrlSql() {
        // Reads every url_data row, with no user-agent or date filter.
        return "SELECT " + UrlSummaryTable.URL.getName() + " FROM url_data";
    }

}
