/*
 * Persists Majestic API metrics for each normalised URL in the majestic_api_v2 table. It supplies
 * the table-specific hooks that AbstractDbTable calls to create, test, insert, update, read and
 * delete rows. Each row holds the URL key, the request status ordinal, an error text and one
 * column per metric. Inserts and updates write these in that order, and mapRow reads status and
 * error back by position. String metrics pass through a 4000-character check before they are
 * written.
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

import seo.spider.columndata.MajesticColumnKey;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.SqlHelper;
import uk.co.mivotor.seospider.api.ApiRequestStatus;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.storage.StringPool;

public final class MajesticApiTableOperations extends AbstractDbTable {
    private static final String insertSql;
    private static final String selectSql;
    private static final String deleteSql;

    /**
     * Instance initialisers run after the super constructor returns, so these use the connection
     * field as it stands once super has run.
     */
    private LazyStatement insertStatement = LazyStatement.of(connection, insertSql);
    private LazyStatement selectStatement = LazyStatement.of(connection, selectSql);
    private LazyStatement deleteStatement = LazyStatement.of(connection, deleteSql);

    public MajesticApiTableOperations(Connection connection, AtomicInteger resultCount, StringPool stringPool) {
        super(resultCount, connection, stringPool);
    }

    @Override
    void createTable2() {
        final String tableName = "majestic_api_v2";
        try {
            SqlHelper.createTable(connection, tableName, MajesticColumns.getColumns());
            SqlHelper.createIndex(connection, tableName + "_url_index", tableName, Arrays.asList(MajesticColumns.keyColumn));
        } catch (SQLException e) {
            SqlHelper.handleSqlException(Level.FATAL, e);
        }
    }

    @Override
    boolean exists(String normalisedUrl) throws SQLException {
        selectStatement.get().setString(1, normalisedUrl);
        return SqlHelper.hasRows(this.selectStatement.get());
    }

    @Override
    void updateRow(String content, String normalisedUrl, ApiMetrics apiMetrics) throws SQLException {
        // The column list depends on which metrics are present, so the SQL is built and prepared
        // on each call and then closed by try-with-resources.
        List<Column2> columnsForUpdate = MajesticColumns.getColumnsFor(apiMetrics);
        final String sql = SqlHelper.buildUpdateSql("majestic_api_v2", columnsForUpdate, MajesticColumns.keyColumn);
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setInt(1, apiMetrics.getStatus().ordinal());
            statement.setString(2, apiMetrics.getError());
            // Columns 0 and 1 are taken to be status and error, which are bound above. Column i
            // goes to parameter i+1. For example, with five columns the metrics fill parameters 3
            // to 5 and the URL key goes to 6.
            for (int i=2; i < columnsForUpdate.size(); i++ ) {
                final Column2 column = columnsForUpdate.get(i);
                Object value = apiMetrics.get(column.getName());
                if (value instanceof String) value = truncateString((String)value, "MajesticTableOps update " + column.getName());
                statement.setObject(i+1, value);
            }
            statement.setString(columnsForUpdate.size() + 1, normalisedUrl);
            statement.executeUpdate();
        }
    }

    @Override
    int insertRow(String content, String normalisedUrl, ApiMetrics apiMetrics) throws SQLException {
        insertStatement.get().setString(1, normalisedUrl);
        insertStatement.get().setInt(2, apiMetrics.getStatus().ordinal());
        insertStatement.get().setString(3, apiMetrics.getError());

        int i = 0;
        // Parameters from 4 onward follow metricColumns order, which must match the metric order
        // in MajesticColumns.getColumns used to build insertSql.
        for (MajesticColumnKey metricColumn : MajesticColumns.metricColumns) {
            Object value = apiMetrics.get(metricColumn.getLookupKey());
            if (value instanceof String) value = truncateString((String)value, "MajesticTableOps insert " + metricColumn.getLookupKey());
            insertStatement.get().setObject(i + 4, value);
            i++;
        }
        return insertStatement.get().executeUpdate();
    }

    /**
     * Delegates to TextTruncator.emptyIfTooLong with a 4000-character limit and a log prefix
     * naming the operation and column.
     */
    private static Object truncateString(String str, String logPrefix) {
        return TextTruncator.emptyIfTooLong(str, 4000, logPrefix);
    }

    @Override
    int deleteRow(String normalisedUrl) throws SQLException {
        deleteStatement.get().setString(1, normalisedUrl);
        return deleteStatement.get().executeUpdate();
    }

    @Override
    ApiMetrics readRow(String normalisedUrl) throws SQLException {
        // The result stays null when no row has this URL.
        ApiMetrics result = null;
        selectStatement.get().setString(1, normalisedUrl);
        try (final ResultSet resultSet = selectStatement.get().executeQuery()) {
            if (resultSet.next()) {
                result = mapRow(resultSet);
            }
        }
        return result;
    }

    @Override
    ApiMetrics mapRow(ResultSet row) throws SQLException {
        final ApiMetrics queryResult = new ApiMetrics(storage);
        // Status is stored as the enum ordinal, so reordering ApiRequestStatus changes how
        // existing rows decode.
        queryResult.put("SF_REQUEST_STATUS_KEY", ApiRequestStatus.values()[row.getInt(2)]);
        queryResult.put("SF_REQUEST_ERROR_KEY", row.getString(3));
        // Metric columns are read only for a success or unknown status. Null values are skipped,
        // which leaves those keys absent from the result.
        if (queryResult.isSuccessOrUnknown()) {
            for (MajesticColumnKey metricColumn : MajesticColumns.metricColumns) {
                final Object object = row.getObject(metricColumn.getLookupKey(), metricColumn.getValueType());
                if (object == null) continue;
                queryResult.put(metricColumn.getLookupKey(), object);
            }
        }
        return queryResult;
    }

    @Override
    String getOrderBy() {
        // Rows are ordered by the URL key column.
        return MajesticColumns.keyColumn.getName();
    }

    @Override
    String getTableName() {
        return "majestic_api_v2";
    }

    static {
        // These strings are built once at class initialisation. Insert parameters come in
        // getColumns order, while select and delete match on the key column only.
        insertSql = SqlHelper.buildInsertSql("majestic_api_v2", MajesticColumns.getColumns());
        selectSql = "SELECT * FROM majestic_api_v2 WHERE " + MajesticColumns.keyColumn.getName() + " = ?";
        deleteSql = "DELETE FROM majestic_api_v2 WHERE " + MajesticColumns.keyColumn.getName() + " = ?";
    }
}
