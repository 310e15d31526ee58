/*
 * Keeps one integer link score per URL in the link_score table, as an AbstractDbTable of
 * ApiMetrics built without the config functions that GoogleSearchConsoleTable passes. The score
 * travels under the name of linkscoreColumn. extractKey reads it from incoming metrics for
 * insertRow and updateRow, and mapRow writes it back under that same name, so metrics read from
 * the table can be written again unchanged. Lookups, existence tests and deletes match the key
 * against the URL column, while updateRow matches baseUrl against it. createSchema builds the
 * table and an index on the URL column.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.Level;

import uk.co.mivotor.db.utils.SqlHelper;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.storage.StringPool;

public final class LinkScoreTable extends AbstractDbTable {

    private static final String createSql = SqlHelper.buildInsertSql("link_score", LinkScoreColumns.columns());
    /**
     * Only the score column is updated; the URL named in the WHERE clause is left as it is.
     */
    private static final String updateSql = "UPDATE link_score SET " + LinkScoreColumns.linkscoreColumn.getName() + " = ? WHERE " + LinkScoreColumns.urlColumn.getName() + " = ?";

    private static final String selectSql = "SELECT * FROM link_score WHERE " + LinkScoreColumns.urlColumn.getName() + " = ?";
    private static final String deleteSql = "DELETE FROM link_score WHERE " + LinkScoreColumns.urlColumn.getName() + " = ?";

    private LazyStatement insertStmt;
    private LazyStatement updateStmt;
    private LazyStatement deleteStmt;
    private LazyStatement selectStmt;

    public LinkScoreTable(final Connection connection,
                          final AtomicInteger urlId,
                          final StringPool stringPool) {
        super(urlId, connection, stringPool);
        insertStmt = LazyStatement.of(connection, createSql);
        updateStmt = LazyStatement.of(connection, updateSql);
        deleteStmt = LazyStatement.of(connection, deleteSql);
        selectStmt = LazyStatement.of(connection, selectSql);
    }

    @Override
    public final void createSchema() {
        try {
            SqlHelper.createTable(connection, "link_score", LinkScoreColumns.columns());
            SqlHelper.createIndex(connection, "link_score_url_index", "link_score", Arrays.asList(LinkScoreColumns.urlColumn));
        } catch (SQLException e) {
            SqlHelper.handleSqlException(Level.FATAL, e);
        }
    }

    @Override
    final boolean exists(final String key) throws SQLException {
        selectStmt.get().setString(1, key);
        return SqlHelper.hasRows(selectStmt.get());
    }

    @Override
    final void updateRow(final String key, final String baseUrl, final ApiMetrics metrics) throws SQLException {
        int value;
        // A missing score gives -1 and the update is skipped; a real score of -1 is treated the
        // same way and is never written.
        if ((value = extractKey(metrics)) != -1) {
            updateStmt.get().setInt(1, value);
            updateStmt.get().setString(2, baseUrl);
            updateStmt.get().executeUpdate();
        }
    }

    @Override
    final int insertRow(final String key, final String baseUrl, final ApiMetrics metrics) throws SQLException {
        // Stays 0 when no score is present, so the caller sees that no row was inserted; for
        // example, metrics that lack the score return 0 without touching the database.
        int rowsInserted = 0;
        int value;
        if ((value = extractKey(metrics)) != -1) {
            // Parameter 1 is the URL and parameter 2 the score, an order that must match
            // LinkScoreColumns.columns(), from which the insert is built.
            insertStmt.get().setString(1, baseUrl);
            insertStmt.get().setInt(2, value);
            rowsInserted = insertStmt.get().executeUpdate();
        }
        return rowsInserted;
    }

    @Override
    final int deleteRow(final String key) throws SQLException {
        deleteStmt.get().setString(1, key);
        return deleteStmt.get().executeUpdate();
    }

    @Override
    final ApiMetrics readRow(final String key) throws SQLException {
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
    final ApiMetrics mapRow(final ResultSet resultSet) throws SQLException {
        final ApiMetrics metrics = new ApiMetrics(storage);
        // getInt returns 0 for an SQL NULL, so a NULL score reads back as 0, not as absent.
        int value = resultSet.getInt(LinkScoreColumns.linkscoreColumn.getName());
        metrics.put(LinkScoreColumns.linkscoreColumn.getName(), value);
        return metrics;
    }

    @Override
    final String getTableName() {
        return "link_score";
    }

    @Override
    final String getOrderBy() {
        return LinkScoreColumns.urlColumn.getName();
    }

    /**
     * Returns -1 when the metrics hold no entry under the score name; otherwise the entry is cast
     * to Integer, so a value of any other type throws ClassCastException.
     */
    private static int extractKey(final ApiMetrics items) {
        Object scoreObj;
        int value = -1;
        if ((scoreObj = items.get(LinkScoreColumns.linkscoreColumn.getName())) != null) {
            value = (Integer) scoreObj;
        }
        return value;
    }
}
