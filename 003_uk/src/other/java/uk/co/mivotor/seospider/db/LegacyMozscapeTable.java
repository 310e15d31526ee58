/*
 * Keeps delete access to an older mozscape_api table and refuses create, lookup, insert, update
 * and single-row reads with IllegalStateException. Rows are deleted by key through a lazily
 * prepared statement. mapRow turns a result row into ApiMetrics, while getTableName and getOrderBy
 * supply the table name and key column for AbstractDbTable.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import seo.spider.columndata.MozscapeMetricsItem;

import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.storage.StringPool;

public final class LegacyMozscapeTable extends AbstractDbTable {

    private static final String DELETE_SQL = "DELETE FROM mozscape_api WHERE " + MozscapeMetricsColumns.keyColumn.name() + " = ?";
    private final LazyStatement deleteStatement;

    public LegacyMozscapeTable(Connection connection, StringPool storage) {
        super(new AtomicInteger(), connection, storage);
        this.deleteStatement = LazyStatement.of(this.connection, DELETE_SQL);
    }

    @Override
    public final void createTable2() {
        throw new IllegalStateException("Legacy Mozscape table should never be created");
    }

    @Override
    final boolean exists(String key) {
        throw new IllegalStateException("Legacy Mozscape table should never be used");
    }

    @Override
    final void updateRow(String key, String url, ApiMetrics val) {
        throw new IllegalStateException("Legacy Mozscape table should never be updated");
    }

    @Override
    final int insertRow(String key, String url, ApiMetrics val) {
        throw new IllegalStateException("Legacy Mozscape table should never be inserted into");
    }

    /**
     * Returns the number of rows deleted. The argument named url is matched against the key
     * column.
     */
    @Override
    final int deleteRow(String url) throws SQLException {
        deleteStatement.get().setString(1, url);
        return this.deleteStatement.get().executeUpdate();
    }

    @Override
    final ApiMetrics readRow(String url) {
        throw new IllegalStateException("Legacy Mozscape table should never be used");
    }

    /**
     * Builds ApiMetrics from every MozscapeMetricsItem column, reading each one with that item's
     * own Java type. Null values are skipped, so metrics with no value are never put into the
     * result.
     */
    @Override
    final ApiMetrics mapRow(ResultSet resultSet) throws SQLException {
        List<MozscapeMetricsItem> columns = Arrays.asList(MozscapeMetricsItem.values());

        ApiMetrics result;

        result = new ApiMetrics(this.storage);

        // The status check is made on the newly built object before any column is read.
        if (result.isSuccessOrUnknown()) {
            for (int j = 0; j < columns.size(); ++j) {
                MozscapeMetricsItem column = columns.get(j);
                // The database column name comes from MozscapeMetricsColumns.toKey, while the map
                // key comes from column.key().
                Object obj = resultSet.getObject(MozscapeMetricsColumns.toKey(column), column.javaType());
                if (obj != null) {
                    result.put(column.key(), obj);
                }
            }
        }

        return result;
    }

    @Override
    final String getTableName() {
        return "mozscape_api";
    }

    @Override
    final String getOrderBy() {
        return MozscapeMetricsColumns.keyColumn.name();
    }
}
