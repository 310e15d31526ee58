/*
 * Stores one integer link score per key in the link_score table, acting as an AbstractStatusTable
 * backend. Each operation binds parameters on the statement a StatementCache returns through
 * forCurrentThread and then runs it. insert and update write only when the metrics hold a score.
 * readRow turns a row back into an ApiMetrics holding that score under the column's name.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.Level;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

public final class LinkScoreTable extends AbstractStatusTable {

    /**
     * insert binds parameter 1 to the key and parameter 2 to the score, so this SQL must list
     * those columns in that order.
     */
    private static final String insertSql = DbTableUtils.createTableSql("link_score", LinkScoreColumns.columns());

    /**
     * Sets the score for every row whose key matches; parameter 1 is the score and parameter 2 is
     * the key.
     */
    private static final String updateSql = SqlBuilder.create()
                    .update("link_score")
                    .set(LinkScoreColumns.linkScoreColumn.getName() + " = ?")
                    .whereAll(LinkScoreColumns.keyColumn.getName() + " = ?")
                    .build();

    /**
     * Used both by exists, bound to an encoded URL, and by read, bound to a key; both values go
     * against the key column.
     */
    private static final String selectSql = SqlBuilder.create()
            .selectAll()
            .from("link_score")
            .where(LinkScoreColumns.keyColumn.getName() + " = ?")
            .build();

    private static final String deleteSql = SqlBuilder.create()
            .deleteFrom("link_score")
            .where(LinkScoreColumns.keyColumn.getName() + " = ?")
            .build();

    /**
     * These initializers run after the superclass constructor has returned, so the inherited
     * connection is already set when they use it.
     */
    private final StatementCache insertStatement = StatementCache.create(connection, insertSql);
    private final StatementCache updateStatement = StatementCache.create(connection, updateSql);
    private final StatementCache deleteStatement = StatementCache.create(connection, deleteSql);
    private final StatementCache selectStatement = StatementCache.create(connection, selectSql);

    public LinkScoreTable(Connection connection, AtomicInteger rowIdSequence, Normaliser normaliser) {
        super(rowIdSequence, connection, normaliser);
    }

    @Override
    public final void createTable() {
        try {
            DbTableUtils.createTable(connection, "link_score", LinkScoreColumns.columns());
            // The index on the key column supports the key lookups made by select, update and
            // delete.
            DbTableUtils.createIndex(connection,
                    "link_score_url_index",
                    "link_score",
                    Arrays.asList(LinkScoreColumns.keyColumn));
        } catch (final SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    @Override
    final boolean exists(String encodedUrl) throws SQLException {
        selectStatement.forCurrentThread().setString(1, encodedUrl);

        return DbTableUtils.hasRows(selectStatement.forCurrentThread());
    }

    @Override
    final void update(String encodedUrl, String key, ApiMetrics metrics) throws SQLException {
        // A result of -1 means there is no score, and nothing is written. A stored score of -1
        // would be skipped in the same way.
        final int value = getLinkScoreId(metrics);

        if (value != -1) {
            updateStatement.forCurrentThread().setInt(1, value);
            updateStatement.forCurrentThread().setString(2, key);
            updateStatement.forCurrentThread().executeUpdate();
        }
    }

    @Override
    final int insert(String encodedUrl, String key, ApiMetrics metrics) throws SQLException {
        int insertCount = 0;
        final int value = getLinkScoreId(metrics);

        if (value != -1) {
            insertStatement.forCurrentThread().setString(1, key);
            insertStatement.forCurrentThread().setInt(2, value);
            insertCount = insertStatement.forCurrentThread().executeUpdate();
        }

        return insertCount;
    }

    @Override
    final int delete(String key) throws SQLException {
        deleteStatement.forCurrentThread().setString(1, key);
        return deleteStatement.forCurrentThread().executeUpdate();
    }

    @Override
    final ApiMetrics read(String key) throws SQLException {
        ApiMetrics result = null;

        selectStatement.forCurrentThread().setString(1, key);
        try (ResultSet r = selectStatement.forCurrentThread().executeQuery()) {
            // Only the first matching row is read; read returns null when there is none.
            if (r.next()) {
                result = readRow(r);
            }
        }

        return result;
    }

    @Override
    final ApiMetrics readRow(ResultSet r) throws SQLException {
        final ApiMetrics metrics = new ApiMetrics(normaliser);
        final int linkScore = r.getInt(LinkScoreColumns.linkScoreColumn.getName());

        // The score is stored under the column name, the same key getLinkScoreId reads, so a row
        // read back can be written again.
        metrics.put(LinkScoreColumns.linkScoreColumn.getName(), linkScore);

        return metrics;
    }

    @Override
    final String tableName() {
        return "link_score";
    }

    @Override
    final String keyColumn() {
        return LinkScoreColumns.keyColumn.getName();
    }

    /**
     * Returns the score from the metrics, or -1 when it is absent. A present value must be an
     * Integer, because the cast to int fails for any other type.
     */
    private static int getLinkScoreId(ApiMetrics metrics) {
        int result = -1;
        final Object value = metrics.get(LinkScoreColumns.linkScoreColumn.getName());
        if (value != null) {
            result = (int) value;
        }

        return result;
    }
}
