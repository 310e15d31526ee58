package uk.co.mivotor.seospider.tables;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.PageSpeedMetricsItem;

import uk.co.mivotor.seospider.db.LazyStatement;
import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.db.utils.ResultSetGetters;
import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.api.ApiRequestStatus;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedResultSource;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.tables.AbstractStatusTable;
import uk.co.mivotor.seospider.tables.ColumnDefinitions;

/**
 * Stores one row of PageSpeed API results per URL in the page_speed_api table, with status, error
 * and one column per available metric item.
 */
public class ResultsTable extends AbstractStatusTable {
    private static final Logger logger = LogManager.getLogger(ResultsTable.class);
    /**
     * Held by insertStatement. insert assumes baseColumns starts with url, status and error,
     * followed by the available items in order.
     */
    private final static String insertSql = DbTableUtils.createTableSql("page_speed_api", ColumnDefinitions.baseColumns());
    /**
     * The raw JSON column is left out, so row reads stay small; getJsonResponse reads it on its
     * own.
     */
    private final static String selectAllSql = "SELECT " + StringUtils.join(DbTableUtils.getColumnNames(getColumns()), ", ") +
            " FROM page_speed_api WHERE " + ColumnDefinitions.urlColumn.getName() + " = ?";
    /**
     * Only the JSON column, found by the item's field name.
     */
    private final static String selectJsonSql = "SELECT " + PageSpeedMetricsItem.JSON_RESPONSE.getFieldName()
            + " FROM page_speed_api WHERE " + ColumnDefinitions.urlColumn.getName() + " = ?";
    private final static String deleteSql = "DELETE FROM page_speed_api WHERE " + ColumnDefinitions.urlColumn.getName() + " = ?";
    /**
     * Handed to each PageSpeedResultSource that buildResponse creates.
     */
    private final Supplier<ResultsTable> parentSupplier;
    private final LazyStatement insertStatement;
    private final LazyStatement selectStatement;
    private final LazyStatement jsonStatement;
    private final LazyStatement deleteStatement;

    public ResultsTable(Connection connection, AtomicInteger areModificationsPending, Normaliser pool, Supplier<ResultsTable> parentSupplier) {
        super(areModificationsPending, connection, pool);
        this.parentSupplier = parentSupplier;
        this.insertStatement = LazyStatement.of(this.connection, insertSql);
        this.selectStatement = LazyStatement.of(this.connection, selectAllSql);
        this.jsonStatement = LazyStatement.of(this.connection, selectJsonSql);
        this.deleteStatement = LazyStatement.of(this.connection, deleteSql);
    }

    /**
     * Returns the raw json response for the given url
     */
    public final ByteArray getJsonResponse(String encodedUrl) {
        // Stays null when the URL has no row; a SQL failure is handled and also returns null.
        ByteArray json = null;
        try {
            jsonStatement.get().setString(1, encodedUrl);
            try (ResultSet rs = jsonStatement.get().executeQuery()) {
                if (rs.next()) {
                    json = (ByteArray) ResultSetGetters.byteArrayGetter.get(rs, PageSpeedMetricsItem.JSON_RESPONSE.getFieldName());
                }
            }
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
        return json;
    }

    /**
     * Create the Google PageSpeed API metric items table
     */
    @Override
    final void createTable() {
        try {
            DbTableUtils.createTable(connection, "page_speed_api", ColumnDefinitions.baseColumns());
            // exists, read, delete and getJsonResponse all filter on url alone, which this index
            // serves.
            DbTableUtils.createIndex(connection, "page_speed_api_url_index", "page_speed_api", Collections.singletonList(ColumnDefinitions.urlColumn));
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    @Override
    final boolean exists(String encodedUrl) throws SQLException {
        // This shares selectStatement with read, so parameter 1 is rebound before each execution.
        selectStatement.get().setString(1, encodedUrl);
        return DbTableUtils.hasRows(selectStatement.get());
    }

    @Override
    final void update(String encodedUrl, String key, ApiMetrics metrics) {
        // An update is a delete followed by a fresh insert, so every metric column is rewritten
        // rather than merged.
        remove(key);
        // Both steps use key, not encodedUrl.
        put(key, metrics);
    }

    @Override
    @SneakyThrows
    final int insert(String encodedUrl, String key, ApiMetrics metrics) {
        // Parameters 1 to 3 are the URL key, the status ordinal and the error text; this order
        // must match DbColumns.allColumns(), which built insertSql.
        logger.debug(() -> "ResultsTable.insertImpl " + encodedUrl + ", " + metrics);
        insertStatement.get().setString(1, key);
        // The ordinal is stored, so reordering ApiRequestStatus constants would change how
        // existing rows are read back in buildResponse.
        insertStatement.get().setInt(2, metrics.getStatus().ordinal());
        insertStatement.get().setString(3, metrics.getError());

        // getAvailableItems must give the items in the order of their columns in baseColumns, or
        // values are written under the wrong columns.
        List<PageSpeedMetricsItem> items = PageSpeedMetricsItem.getAvailableItems();
        // With three fixed parameters, item i is bound at i + 4; the first item goes to parameter
        // 4.
        for (int i = 0; i < items.size(); ++i) {
            PageSpeedMetricsItem item = items.get(i);
            Object value = metrics.get(item.getFieldName());
            TableField column = ColumnDefinitions.toColumn(item);
            // item parameters follow the url, status and error parameters
            column.getIoType().getStatementSetter().set(insertStatement.get(), i + 4, value);
        }
        return insertStatement.get().executeUpdate();
    }

    @Override
    final int delete(String key) throws SQLException {
        deleteStatement.get().setString(1, key);
        return deleteStatement.get().executeUpdate();
    }

    @Override
    ApiMetrics read(String key) throws SQLException {
        // Returns null when no row matches the key.
        PageSpeedResultSource metrics = null;
        selectStatement.get().setString(1, key);
        try (ResultSet rs = selectStatement.get().executeQuery()) {
            if (rs.next()) {
                // getColumns is the list selectAllSql was built from, so no column missing from
                // the result is requested.
                metrics = buildResponse(rs, getColumns());
            }
        }
        return metrics;
    }

    @Override
    ApiMetrics readRow(ResultSet rs) throws SQLException {
        // Rows mapped here are read with every column, the JSON response included, unlike readRow.
        return buildResponse(rs, ColumnDefinitions.baseColumns());
    }

    @Override
    final String tableName() {
        return "page_speed_api";
    }

    @Override
    final String keyColumn() {
        return ColumnDefinitions.urlColumn.getName();
    }

    /**
     * Status and error are always mapped. Metric columns are mapped only when the status is OK.
     */
    private PageSpeedResultSource buildResponse(ResultSet rs, List<TableField> columns) throws SQLException {
        // The status and error are read from the linkCount and followCount columns, the same slots
        // that insertRow fills as parameters 2 and 3.
        PageSpeedResultSource metrics = new PageSpeedResultSource(normaliser, parentSupplier);

        // An out-of-range stored ordinal throws ArrayIndexOutOfBoundsException here.
        metrics.put("SF_REQUEST_STATUS_KEY", ApiRequestStatus.values()[rs.getInt(ColumnDefinitions.hostColumn.getName())]);
        metrics.put("SF_REQUEST_ERROR_KEY", rs.getString(ColumnDefinitions.rowIdColumn.getName()));

        /*
        * No point in Parsing the response if the request was not successful
        * */
        if (metrics.isOk()) {
            // don't select the status columns, that's handled above
            List<TableField> itemColumns = new ArrayList<>(columns);
            // List.remove(Object) drops only the first equal entry. Status and error are already
            // mapped above, so they are not stored again under their column names.
            itemColumns.remove(ColumnDefinitions.hostColumn);
            itemColumns.remove(ColumnDefinitions.rowIdColumn);

            // Null values are skipped, so absent metrics stay out of the map rather than mapping
            // to null.
            for (TableField column : itemColumns) {
                Object value = column.getIoType().getResultSetGetter().get(rs, column.getName());
                if (value != null) {
                    metrics.put(column.getName(), value);
                }
            }
        }
        return metrics;
    }

    /**
     * Builds selectAllSql and also drives read, so the selected columns and the columns read
     * always agree.
     */
    private static List<TableField> getColumns() {
        return ColumnDefinitions.columnsExcluding(PageSpeedMetricsItem.JSON_RESPONSE.getFieldName());
    }
}
