/*
 * Stores Google Search Console metrics per key in the google_search_console table, as an
 * AbstractDbTable that reads and writes ApiMetrics. The constructor hands the base class the
 * shared URL id counter and the string pool. It also passes two functions that read the row limit
 * and the enabled flag from the GSC settings of a config state. Rows are inserted, looked up,
 * tested for and deleted by the indexed key column, and ordered by the shared key column.
 * updateRow does nothing, so this class never modifies a stored row in place. mapRow turns a row
 * back into ApiMetrics that hold only the non-null metrics.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.db.utils.SqlHelper;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.storage.StringPool;

public class GoogleSearchConsoleTable extends AbstractDbTable {

    private static final Logger logger = LogManager.getLogger(GoogleSearchConsoleTable.class);

    /**
     * Built from getInsertColumns, a list separate from the getTableColumns list that createSchema
     * uses; insertRow binds six parameters, so this insert column list must have six entries in
     * that order.
     */
    private static final String createSql = SqlHelper.buildInsertSql("google_search_console", SearchConsoleColumns.getInsertColumns());
    private static final String selectSql = "SELECT * FROM google_search_console WHERE " + SearchConsoleColumns.gscKeyColumn.getName() + " = ?";
    private static final String deleteSql = "DELETE FROM google_search_console WHERE " + SearchConsoleColumns.gscKeyColumn.getName() + " = ?";

    private LazyStatement insertStmt;
    private LazyStatement selectStmt;
    private LazyStatement deleteStmt;


    public GoogleSearchConsoleTable(final Connection connection,
                                    final Supplier<SpiderConfigPersistableState> spiderConfigPersistableStateSupplier,
                                    final AtomicInteger urlId,
                                    final StringPool stringPool) {
        // Both lambdas read through state.getGSCConfig().getGscSettings(), so that path must be
        // non-null in any state the supplier returns.
        super(urlId, connection, spiderConfigPersistableStateSupplier,
                state -> state.getGSCConfig().getGscSettings().getRowLimit(),
                state -> state.getGSCConfig().getGscSettings().isEnabled(), stringPool);
        insertStmt = LazyStatement.of(connection, createSql);
        selectStmt = LazyStatement.of(connection, selectSql);
        deleteStmt = LazyStatement.of(connection, deleteSql);
    }

    @Override
    public final void createSchema() {
        try {
            // Creates the table from getTableColumns and indexes the key column, which exists,
            // readRow and deleteRow filter on.
            SqlHelper.createTable(connection, "google_search_console", SearchConsoleColumns.getTableColumns());
            SqlHelper.createIndex(connection, "google_search_console_key_index", "google_search_console", Arrays.asList(SearchConsoleColumns.gscKeyColumn));
        } catch (SQLException e) {
            SqlHelper.handleSqlException(Level.FATAL, e);
        }
    }

    @Override
    final String getTableName() {
        return "google_search_console";
    }

    @Override
    final String getOrderBy() {
        return SearchConsoleColumns.sharedKeyColumn.getName();
    }

    @Override
    final boolean exists(final String key) throws SQLException {
        // exists and readRow bind onto the same selectStmt, so each call rebinds parameter 1
        // before running its query.
        selectStmt.get().setString(1, key);
        return SqlHelper.hasRows(selectStmt.get());
    }

    @Override
    final int insertRow(final String key, final String baseUrl, final ApiMetrics metrics) throws SQLException {
        logger.debug("insertImpl()");
        // Parameter 1 is the base URL and parameter 2 the key; parameters 3 to 6 take the metrics
        // named mClicks, mClickThroughRate, mImpressions and mPosition, the same names mapRow
        // writes back.
        insertStmt.get().setString(1, baseUrl);
        insertStmt.get().setString(2, key);

        final ApiMetrics sameMetrics = metrics;

        final PreparedStatement statement = insertStmt.get();
        statement.setObject(3, sameMetrics.get("mClicks"));
        statement.setObject(4, sameMetrics.get("mClickThroughRate"));
        statement.setObject(5, sameMetrics.get("mImpressions"));
        statement.setObject(6, sameMetrics.get("mPosition"));

        // Returns the driver's update count, 1 for a single inserted row.
        return insertStmt.get().executeUpdate();
    }

    @Override
    final void updateRow(final String key, final String baseUrl, final ApiMetrics metrics) throws SQLException {
        // rows of this table are not updated
    }

    @Override
    final int deleteRow(final String key) throws SQLException {
        deleteStmt.get().setString(1, key);
        // Returns the number of rows removed for the key, 0 if none matched.
        return deleteStmt.get().executeUpdate();
    }

    @Override
    ApiMetrics readRow(final String key) throws SQLException {
        // Null means no row for the key; only the first matching row is mapped.
        ApiMetrics metrics = null;
        selectStmt.get().setString(1, key);
        try (ResultSet resultSet = selectStmt.get().executeQuery()) {
            if (resultSet.next()) {
                metrics = mapRow(resultSet);
            }
        }
        return metrics;
    }

    @Override
    ApiMetrics mapRow(final ResultSet resultSet) throws SQLException {
        // The casts assume the driver returns Integer for the click and impression columns and
        // Double for the rate and position columns; any other type raises ClassCastException.
        final Integer clicks = (Integer) resultSet.getObject(SearchConsoleColumns.clicksColumn.getName());
        final Double clickThroughRate = (Double) resultSet.getObject(SearchConsoleColumns.clickThroughRateColumn.getName());
        final Integer impressions = (Integer) resultSet.getObject(SearchConsoleColumns.impressionsColumn.getName());
        final Double position = (Double) resultSet.getObject(SearchConsoleColumns.positionColumn.getName());
        final ApiMetrics metrics = new ApiMetrics(storage);
        // Only non-null values are put, so a NULL column leaves its name out of the metrics
        // instead of storing null; for example, a row with 12 clicks and a NULL position yields
        // mClicks=12 and no mPosition entry.
        if (clicks != null) { metrics.put("mClicks", clicks); }
        if (clickThroughRate != null) { metrics.put("mClickThroughRate", clickThroughRate); }
        if (impressions != null) { metrics.put("mImpressions", impressions); }
        if (position != null) { metrics.put("mPosition", position); }

        return metrics;
    }
}
