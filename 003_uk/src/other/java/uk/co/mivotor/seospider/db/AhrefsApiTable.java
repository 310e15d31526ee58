/*
 * Stores per-URL Ahrefs API metrics in the ahrefs_api table, one row per unique key holding a
 * request status, an error text and one column per metrics item. Existence checks, reads, inserts
 * and deletes reuse three statements built once from fixed SQL. Updates prepare fresh SQL on each
 * call because the columns set depend on which metrics are present. Every write binds parameters
 * in the same order: key, status ordinal, error, then metric values. Rows read back become
 * ApiMetrics through mapRow, which skips metric values unless the stored status is success or
 * unknown.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.AhrefsMetricsItem;

import uk.co.mivotor.db.utils.SqlHelper;
import uk.co.mivotor.seospider.api.ApiRequestStatus;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.storage.StringPool;

public class AhrefsApiTable extends AbstractDbTable {

    private static final Logger LOG = LogManager.getLogger(AhrefsApiTable.class);

    /**
     * Holds the INSERT text for every Ahrefs column and backs insertStatement; it does not create
     * the table.
     */
    private static final String createTableSql = SqlHelper.buildInsertSql("ahrefs_api", AhrefsColumns.getColumns());

    private static final String selectAllSql = "SELECT * FROM ahrefs_api "
            + "WHERE " + AhrefsColumns.keyColumn.name() + " = ?";

    private static final String deleteSql = "DELETE FROM ahrefs_api "
            + "WHERE " + AhrefsColumns.keyColumn.name() + " = ?";

    /**
     * Field initializers run after the superclass constructor, so the inherited connection is
     * already set when these statements are bound to it.
     */
    private LazyStatement insertStatement = LazyStatement.of(connection, createTableSql);
    private LazyStatement selectStatement = LazyStatement.of(connection, selectAllSql);
    private LazyStatement deleteStatement = LazyStatement.of(connection, deleteSql);

    public AhrefsApiTable(Connection connection, AtomicInteger dbVersion, StringPool stringPool) {
        super(dbVersion, connection, stringPool);
    }

    @Override
    public final void createTable2() {
        try {
            // Creates the table with every column, then indexes the key column used by the lookups
            // in exists, readRow and deleteRow.
            SqlHelper.createTable(connection, "ahrefs_api", AhrefsColumns.getColumnsForAll());

            SqlHelper.createIndex(connection, "ahrefs_api_url_index",
                    "ahrefs_api", Arrays.asList(AhrefsColumns.keyColumn));
        } catch (SQLException e) {
            SqlHelper.handleSqlException(Level.FATAL, e);
        }
    }

    @Override
    final boolean exists(String uniqueKey) throws SQLException {
        // Reuses the shared select statement; the result is true when any row has this key.
        selectStatement.get().setString(1, uniqueKey);
        return SqlHelper.hasRows(selectStatement.get());
    }

    @Override
    final void updateRow(String key, String uniqueKey, ApiMetrics metrics) {
        try {
            LOG.debug(() -> "updateImpl()");
            // Only the columns for the metrics actually present are set, so the SQL is built on
            // every call.
            String updateSql = SqlHelper.buildUpdateSql("ahrefs_api",
                    AhrefsColumns.getColumnsFor(metrics), AhrefsColumns.keyColumn);
            LOG.debug(() -> "updateSql: " + updateSql);

            try (PreparedStatement updateStatement = connection.prepareStatement(updateSql)) {
                // Parameters are 1 key, 2 status ordinal, 3 error, then one per filtered metric
                // from 4, and last the WHERE key; with two metrics the WHERE key is parameter 6.
                updateStatement.setString(1, uniqueKey);
                updateStatement.setInt(2, metrics.getStatus().ordinal());
                updateStatement.setString(3, metrics.getError());

                List<AhrefsMetricsItem> columns = AhrefsColumns.filterMetrics(metrics);

                for (int i = 0; i < columns.size(); i++) {
                    // Metric i goes to parameter 4 + i in the order filterMetrics returns, which
                    // must match the column order passed to buildUpdateSql.
                    updateStatement.setObject(4 + i, metrics.get(columns.get(i).getApiName()));
                }

                updateStatement.setString(4 + columns.size(), uniqueKey);

                updateStatement.executeUpdate();
            }
        } catch (SQLException e) {
            // rethrow lets the SQLException leave this method unchecked, since updateRow declares
            // no exceptions.
            throw rethrow(e);
        }
    }

    @Override
    final int insertRow(String key, String uniqueKey, ApiMetrics metrics) throws SQLException {
        insertStatement.get().setString(1, uniqueKey);
        insertStatement.get().setInt(2, metrics.getStatus().ordinal());
        insertStatement.get().setString(3, metrics.getError());

        // Binds one value per metrics item in enum order from parameter 4, after the key, status
        // and error.
        for (int i = 0; i < AhrefsMetricsItem.values().length; i++) {
            Object obj = metrics.get(AhrefsMetricsItem.values()[i].getApiName());
            insertStatement.get().setObject(4 + i, obj);
        }

        return insertStatement.get().executeUpdate();
    }

    @Override
    final int deleteRow(String uniqueKey) throws SQLException {
        deleteStatement.get().setString(1, uniqueKey);
        return deleteStatement.get().executeUpdate();
    }

    @Override
    ApiMetrics readRow(String uniqueKey) throws SQLException {
        // Returns null when no row has the key; only the first matching row is mapped.
        ApiMetrics metrics = null;
        selectStatement.get().setString(1, uniqueKey);
        try (ResultSet resultSet = selectStatement.get().executeQuery()) {
            if (resultSet.next()) {
                metrics = mapRow(resultSet);
            }
        }
        return metrics;
    }

    @Override
    ApiMetrics mapRow(ResultSet resultSet) throws SQLException {
        ApiMetrics result = new ApiMetrics(storage);

        // The stored integer is an ordinal into ApiRequestStatus, matching the ordinal that
        // insertRow and updateRow write.
        result.put("SF_REQUEST_STATUS_KEY", ApiRequestStatus.values()[resultSet.getInt(DbColumns.linkCount.name())]);
        result.put("SF_REQUEST_ERROR_KEY", resultSet.getString(DbColumns.followCount.name()));

        // Metric columns are read only for success or unknown status, so a failed request comes
        // back with just its status and error.
        if (result.isSuccessOrUnknown()) {
            for (int i = 0; i < AhrefsMetricsItem.values().length; i++) {
                AhrefsMetricsItem col = AhrefsMetricsItem.values()[i];
                Object value = resultSet.getObject(AhrefsColumns.columnName(col), col.getColType());
                // Null columns are left out of the result rather than stored as null.
                if (value != null) {
                    result.put(col.getApiName(), value);
                }
            }
        }

        return result;
    }

    @Override
    final String getTableName() {
        return "ahrefs_api";
    }

    @Override
    final String getOrderBy() {
        return AhrefsColumns.keyColumn.name();
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so no throws clause is needed; the
        // method never returns, and its RuntimeException return type only lets callers write throw
        // rethrow(e).
        throw (T) thrown;
    }
}
