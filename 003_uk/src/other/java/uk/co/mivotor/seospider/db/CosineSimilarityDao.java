/*
 * Stores, for each page URL, the closest matching URL, its similarity score and a count of similar
 * URLs in the cosine_similarity table, and reads them back as ApiMetrics rows. Two prepared
 * statements share the connection held by the base class: one selects by URL for exists and read,
 * the other inserts a row. createTable makes the table and its URL index. Rows can only be added
 * and read, because update and delete throw.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Level;

import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.tables.AbstractStatusTable;
import uk.co.mivotor.seospider.tables.ClosestUrlColumns;

/** Cosine similarity results table */
public final class CosineSimilarityDao extends AbstractStatusTable {

    private static final String tableName = "cosine_similarity";

    /**
     * Selects the url, closest URL, score and similar-URL count for one URL, in the same column
     * order as insertSql.
     */
    private static final String selectSql = MessageFormat.format("SELECT {0} FROM {1} WHERE {2}=?",
            StringUtils.join(DbTableUtils.getColumnNames(List.of(
                ClosestUrlColumns.urlColumn,
                ClosestUrlColumns.closestUrl,
                ClosestUrlColumns.score,
                ClosestUrlColumns.similarUrls)), ", "), tableName, ClosestUrlColumns.urlColumn.getName());

    /**
     * Inserts one row with the url, closest URL, score and similar-URL count columns.
     */
    private static final String insertSql = MessageFormat.format("INSERT INTO {0} ({1}) VALUES (?, ?, ?, ?)",
            tableName, StringUtils.join(DbTableUtils.getColumnNames(List.of(
                ClosestUrlColumns.urlColumn,
                ClosestUrlColumns.closestUrl,
                ClosestUrlColumns.score,
                ClosestUrlColumns.similarUrls)), ", "));

    /**
     * The insert statement is prepared from the insert SQL, so each call to insert runs it with
     * four bound parameters.
     */
    private LazyStatement insertStatement = LazyStatement.of(connection, insertSql);
    /**
     * exists and read both use this statement, and each call overwrites parameter 1 on it.
     */
    private LazyStatement selectStatement = LazyStatement.of(connection, selectSql);

    public CosineSimilarityDao(Connection connection, AtomicInteger totalRecords, Normaliser stringPool) {
        super(totalRecords, connection, stringPool);
    }

    @Override
    void createTable() {
        // Creates the table plus an index on the URL column that selectSql filters on; an SQL
        // error goes to handleSqlException at FATAL level rather than being thrown.
        try {
            DbTableUtils.createTable(connection, tableName, ClosestUrlColumns.getColumns());
            DbTableUtils.createIndex(connection, tableName + "_url_index", tableName, List.of(ClosestUrlColumns.urlColumn));
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    @Override
    boolean exists(String key) throws SQLException {
        // True when at least one stored row has this URL.
        selectStatement.get().setString(1, key);
        return DbTableUtils.hasRows(selectStatement.get());
    }

    @Override
    int insert(String keyPrefix, String address, ApiMetrics addData) throws SQLException {
        // Missing values default to an empty URL, a score of 0.0 and zero similar URLs. Present
        // values are cast, so a score that is not a Double or a count that is not an Integer
        // throws ClassCastException.
        Object closestValue = addData.get(ClosestUrlColumns.closestUrl.getName());
        String closestUrl = closestValue != null ? (String) closestValue : "";
        Object scoreValue = addData.get(ClosestUrlColumns.score.getName());
        double score = scoreValue != null ? (Double) scoreValue : 0D;
        Object similarValue = addData.get(ClosestUrlColumns.similarUrls.getName());
        int similarUrls = similarValue != null ? (Integer) similarValue : 0;

        insertStatement.get().setString(1, address);
        insertStatement.get().setString(2, closestUrl);
        insertStatement.get().setDouble(3, score);
        insertStatement.get().setDouble(4, similarUrls);
        // Returns the count from executeUpdate, which is 1 for the single inserted row.
        return insertStatement.get().executeUpdate();
    }

    @Override
    void update(String keyPrefix, String key, ApiMetrics add) {
        throw new UnsupportedOperationException();
    }

    @Override
    int delete(String key) {
        throw new UnsupportedOperationException();
    }

    @Override
    ApiMetrics read(String key) throws SQLException {
        // Returns null when no row matches, and only the first row when several do.
        ApiMetrics row = null;
        selectStatement.get().setString(1, key);
        try (ResultSet rs = selectStatement.get().executeQuery()) {
            if (rs.next()) row = readRowColumns(rs, ClosestUrlColumns.getColumns());
        }
        return row;
    }

    @Override
    ApiMetrics readRow(ResultSet rs) throws SQLException {
        return readRowColumns(rs, ClosestUrlColumns.getColumns());
    }

    @Override
    String tableName() {
        return tableName;
    }

    @Override
    String keyColumn() {
        return ClosestUrlColumns.urlColumn.getName();
    }

    private ApiMetrics readRowColumns(ResultSet rs, List<TableField> cols2) throws SQLException {
        // Builds a row by reading each listed column with its type's reader; a column that reads
        // as null is left out of the map instead of being stored.
        ApiMetrics row = new ApiMetrics(stringPool);
        for (var col2 : cols2) {
            var v = col2.getType().getReader().get(rs, col2.getName());
            if (v != null) row.put(col2.getName(), v);
        }
        return row;
    }
}
