/*
 * Gives read-and-delete access to the legacy mozscape_api table. Table creation, existence checks,
 * inserts, updates and single-key reads all throw IllegalStateException. As a result, the base put
 * and get fail, and so does create when the table is absent. remove, selectAll and iteration still
 * work. Each row becomes an ApiMetrics holding one column per MozscapeMetricsItem.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import seo.spider.columndata.MozscapeMetricsItem;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

/**
 * An 'API status' representation for the legacy Mozscape table.
 */
public final class MozscapeTable extends AbstractStatusTable {
    /**
     * Deletes rows by the key column; the SQL is built once for the class and prepared per thread
     * through the StatementCache.
     */
    private static final String deleteSql = SqlBuilder.create()
            .deleteFrom("mozscape_api")
            .where(MozscapeColumns.keyColumn.getName() + " = ?")
            .build();

    private final StatementCache deleteStatement;

    public MozscapeTable(final Connection connection, final Normaliser normaliser) {
        // Uses the short base constructor, so keys skip config-driven normalisation options, and
        // starts its own counter at zero.
        super(new AtomicInteger(), connection, normaliser);
        deleteStatement = StatementCache.create(connection, deleteSql);
    }

    @Override
    public final void createTable() {
        throw new IllegalStateException("Legacy Mozscape table should never be created");
    }

    @Override
    final boolean exists(final String key) {
        throw new IllegalStateException("Legacy Mozscape table should never be used");
    }

    @Override
    final void update(final String key, final String encodedKey, final ApiMetrics value) {
        throw new IllegalStateException("Legacy Mozscape table should never be updated");
    }

    @Override
    final int insert(final String key, final String encodedKey, final ApiMetrics value) {
        throw new IllegalStateException("Legacy Mozscape table should never be inserted into");
    }

    @Override
    final int delete(final String encodedKey) throws SQLException {
        // Binding and executing each fetch the statement through forCurrentThread, so the bound
        // key reaches the execution only when both calls yield the same statement.
        deleteStatement.forCurrentThread().setString(1, encodedKey);
        return deleteStatement.forCurrentThread().executeUpdate();
    }

    @Override
    final ApiMetrics read(final String encodedKey) {
        throw new IllegalStateException("Legacy Mozscape table should never be used");
    }

    @Override
    final ApiMetrics readRow(final ResultSet set) throws SQLException {
        final List<MozscapeMetricsItem> items = Arrays.asList(MozscapeMetricsItem.values());
        final ApiMetrics metrics = new ApiMetrics(normaliser);
        // If the new metrics object does not report OK, it is returned with no values.
        if (metrics.isOk()) {
            for (int i = 0; i < items.size(); ++i) {
                final MozscapeMetricsItem item = items.get(i);
                final Object value;
                // NULL columns are skipped, so a metric appears only when stored. Each value is
                // read as its item's database type and keyed by the item's API name.
                if ((value = getNullableObject(set, MozscapeColumns.toColumnName(item), item.getDbType())) != null) {
                    metrics.put(item.getApiName(), value);
                }
            }
        }
        return metrics;
    }

    @Override
    final String tableName() {
        return "mozscape_api";
    }

    @Override
    final String keyColumn() {
        return MozscapeColumns.keyColumn.getName();
    }
}
