/*
 * Stores API metric results in the majestic_api_v2 table, keyed by the PAGE_ID column, by
 * implementing the storage hooks of the status-table base class. Each row holds a request status
 * stored as its enum ordinal, an error text, and one column per metric item. String values go
 * through a 4000-character truncation step before they are bound. Reads rebuild an ApiMetrics
 * object from a row and copy the metric columns only when the restored status is ok. Statements
 * with fixed SQL come from per-statement caches, except the update, whose column list depends on
 * the metrics passed in.
 */
package uk.co.mivotor.seospider.tables;

import static uk.co.mivotor.seospider.tables.MajesticColumns.PAGE_ID;
import static uk.co.mivotor.seospider.tables.ColumnDefinitions.hostColumn;
import static uk.co.mivotor.seospider.tables.ColumnDefinitions.rowIdColumn;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.Level;

import seo.spider.columndata.MajesticColumn;
import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.seospider.api.ApiRequestStatus;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

public final class MajesticApiTable extends AbstractStatusTable {
    private static final String TABLE_NAME = "majestic_api_v2";
    private static final String CREATE_SQL = DbTableUtils.createTableSql(
            TABLE_NAME, MajesticColumns.getColumns());

    /**
     * Selecting all columns lets readRow find the status, the error and every metric column by
     * name.
     */
    private static final String SELECT_SQL = SqlBuilder.create()
            .selectAll()
            .from(TABLE_NAME)
            .where(PAGE_ID.getName() + " = ?")
            .build();
    private static final String DELETE_SQL = SqlBuilder.create()
            .deleteFrom(TABLE_NAME)
            .where(PAGE_ID.getName() + " = ?")
            .build();
    /**
     * Field initialisers run after the super constructor returns, so connection already holds the
     * value passed to the constructor.
     */
    private final StatementCache insertStatement = StatementCache.create(connection, CREATE_SQL);
    private final StatementCache selectStatement = StatementCache.create(connection, SELECT_SQL);
    private final StatementCache deleteStatement = StatementCache.create(connection, DELETE_SQL);

    public MajesticApiTable(Connection connection, AtomicInteger counter, Normaliser normaliser) {
        super(counter, connection, normaliser);
    }

    @Override
    final void createTable() {
        try {
            DbTableUtils.createTable(connection, TABLE_NAME, MajesticColumns.getColumns());
            // The index on PAGE_ID supports the select and delete, which both filter on that
            // column.
            DbTableUtils.createIndex(connection,
                    TABLE_NAME + "_url_index", TABLE_NAME, Collections.singletonList(PAGE_ID));
        } catch (SQLException ex) {
            DbTableUtils.handleSqlException(Level.FATAL, ex);
        }
    }

    @Override
    final boolean exists(String urlHash) throws SQLException {
        // True when at least one row matches the given key.
        selectStatement.forCurrentThread().setString(1, urlHash);
        return DbTableUtils.hasRows(selectStatement.forCurrentThread());
    }

    @Override
    final void update(String url, String hot, ApiMetrics empty) throws SQLException {
        // The column list starts with status and error, followed by the metric columns chosen for
        // these metrics. The list is raw, so each element is cast to TableField below.
        List cols = MajesticColumns.getColumnsFor(empty);
        String sql = DbTableUtils.buildUpdateSql(TABLE_NAME, cols, PAGE_ID);
        // The statement is prepared on each call because its column set can differ, and
        // try-with-resources closes it afterwards.
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setInt(1, empty.getStatus().ordinal());
            ps.setString(2, empty.getError());

            // the first two columns are the status and error set above
            for (int i = 2; i < cols.size(); i++) {
                TableField col = (TableField) cols.get(i);
                Object expected = empty.get(col.getName());
                if (expected instanceof String) {
                    String str = (String) expected;
                    expected = truncateValue(str, "MajesticTableOps update " + col.getName());
                }
                ps.setObject(i + 1, expected);
            }
            ps.setString(cols.size() + 1, hot);
            ps.executeUpdate();
        }
    }

    @Override
    final int insert(String url, String hot, ApiMetrics metric) throws SQLException {
        // Binding layout: parameter 1 is the key, 2 the status ordinal, 3 the error, and the
        // metric items follow from 4 in METRIC_ITEMS order. So the third item (i = 2) lands in
        // parameter 6.
        insertStatement.forCurrentThread().setString(1, hot);
        insertStatement.forCurrentThread().setInt(2, metric.getStatus().ordinal());
        insertStatement.forCurrentThread().setString(3, metric.getError());

        int i = 0;
        for (MajesticColumn col : MajesticColumns.METRIC_ITEMS) {
            Object expected = metric.get(col.getColumnName());
            if (expected instanceof String) {
                String str = (String) expected;
                expected = truncateValue(str, "MajesticTableOps insert " + col.getColumnName());
            }
            insertStatement.forCurrentThread().setObject(i + 4, expected);
            i++;
        }
        return insertStatement.forCurrentThread().executeUpdate();
    }

    @Override
    final int delete(String siteHash) throws SQLException {
        // Returns the number of rows removed for that key, which is zero when none match.
        deleteStatement.forCurrentThread().setString(1, siteHash);
        return deleteStatement.forCurrentThread().executeUpdate();
    }

    @Override
    final ApiMetrics read(String hot) throws SQLException {
        // Returns null when no row matches, and only the first row is read.
        ApiMetrics metric = null;
        selectStatement.forCurrentThread().setString(1, hot);
        try (ResultSet rs = selectStatement.forCurrentThread().executeQuery()) {
            if (rs.next()) {
                metric = readRow(rs);
            }
        }
        return metric;
    }

    @Override
    final ApiMetrics readRow(ResultSet rs) throws SQLException {
        ApiMetrics metric = new ApiMetrics(normaliser);
        // The status is rebuilt by indexing ApiRequestStatus.values() with the stored ordinal, so
        // reordering the enum's constants would change the meaning of rows already stored.
        metric.put("SF_REQUEST_STATUS_KEY", ApiRequestStatus.values()[rs.getInt(hostColumn.getName())]);
        metric.put("SF_REQUEST_ERROR_KEY", rs.getString(rowIdColumn.getName()));

        // When the status is not ok, only the status and error are set. Null column values are
        // left out instead of being put as null.
        if (metric.isOk()) {
            for (MajesticColumn col : MajesticColumns.METRIC_ITEMS) {
                Object expected = col.readValue(rs);
                if (expected != null) {
                    metric.put(col.getColumnName(), expected);
                }
            }
        }
        return metric;
    }

    @Override
    final String tableName() {
        return TABLE_NAME;
    }

    @Override
    final String keyColumn() {
        return PAGE_ID.getName();
    }

    /**
     * Every string bound by insert and update passes through here, with a 4000 limit and a message
     * naming the operation and the column.
     */
    private static Object truncateValue(String value, String errorMessage) {
        return Truncator.blankIfTooLong(value, 4000, errorMessage);
    }
}
