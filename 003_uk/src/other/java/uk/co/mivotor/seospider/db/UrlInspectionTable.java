/*
 * Stores URL Inspection results in the url_inspection table, one row per URL with one column per
 * InspectionColumn value. Writes bind the URL first, then each inspection value, passed through
 * its column's formatter and written by the matching database column's writer. Reads turn each
 * non-null column back into a value with InspectionColumn.parseByKey inside an InspectionResult.
 * Updates replace the row by removal followed by upsert. selectJson fetches the raw JSON column
 * alone, without mapping a whole row.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Level;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.db.utils.ColumnTypes;
import uk.co.mivotor.db.utils.SqlHelper;
import uk.co.mivotor.seospider.api.inspection.InspectionColumn;
import uk.co.mivotor.seospider.api.inspection.InspectionResult;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.storage.StringPool;

public final class UrlInspectionTable extends AbstractDbTable {

    /**
     * INSERT text for every stored column, backing insertStatement; it does not create the table.
     */
    private static final String createTableSql = SqlHelper.buildInsertSql("url_inspection",
            UrlInspectionColumns.getColumns());
    /**
     * Selects the getAllColumns columns by name for one key; mapRow reads each of them back by
     * that same name.
     */
    private static final String selectAllSql = MessageFormat.format("SELECT {0} FROM {1} WHERE {2}=?",
            StringUtils.join(SqlHelper.columnNames(UrlInspectionColumns.getAllColumns()), ", "),
            "url_inspection",
            UrlInspectionColumns.keyColumn.name());

    /**
     * Reads only the JSON column, for callers that need the raw payload.
     */
    private static final String selectJsonSql = "SELECT " + InspectionColumn.JSON.getColumnKey() 
            + " FROM url_inspection "
            + "WHERE " + UrlInspectionColumns.keyColumn.name() + " = ?";
    
    private static final String deleteSql = "DELETE FROM url_inspection "
            + "WHERE " + UrlInspectionColumns.keyColumn.name() + " = ?";
    
    /**
     * Handed to every InspectionResult that mapRow builds.
     */
    private final Supplier<UrlInspectionTable> instanceSupplier;
    private final LazyStatement insertStatement;
    private final LazyStatement deleteStatement;
    private final LazyStatement selectStatement;
    private final LazyStatement selectJsonStatement;
    
    public UrlInspectionTable(Connection connection, AtomicInteger idGen, StringPool stringPool, Supplier<UrlInspectionTable> instanceSupplier) {
        super(idGen, connection, stringPool);
        this.instanceSupplier = instanceSupplier;
        
        // Each statement is created once per table object and reused by every later call.
        this.insertStatement = LazyStatement.of(this.connection, createTableSql);
        this.deleteStatement = LazyStatement.of(this.connection, deleteSql);
        this.selectStatement = LazyStatement.of(this.connection, selectAllSql);
        this.selectJsonStatement = LazyStatement.of(this.connection, selectJsonSql);
    }

    @Override
    final void createTable2() {
        try {
            // Creates the table, then indexes the key column that every lookup and delete filters
            // on.
            SqlHelper.createTable(connection, "url_inspection", UrlInspectionColumns.getColumns());

            SqlHelper.createIndex(connection, "url_inspection_url_index",
                    "url_inspection", List.of(UrlInspectionColumns.keyColumn));
        } catch (SQLException e) {
            SqlHelper.handleSqlException(Level.FATAL, e);
        }
    }

    @Override
    final boolean exists(String uniqueKey) throws SQLException {
        selectStatement.get().setString(1, uniqueKey);
        return SqlHelper.hasRows(selectStatement.get());
    }

    @Override
    final int insertRow(String uniqueKey, String url, ApiMetrics metrics) throws SQLException {
        // Parameter 1 is the url argument and inspection values follow from 2 in enum order, so n
        // inspection columns need n + 1 parameters.
        int colIndex = 1;

        insertStatement.get().setString(colIndex ++, url);

        for (InspectionColumn inspectionColumn : InspectionColumn.values()) {
            Object obj = metrics.get(inspectionColumn.getColumnKey());
            // Formatting happens before the column writer sees the value, so the writer receives
            // the stored form.
            obj = inspectionColumn.getFormatter().apply(obj);
            var column = UrlInspectionColumns.toDbColumn(inspectionColumn);
            column.types().writer().set(insertStatement.get(), colIndex ++, obj);
        }
        return insertStatement.get().executeUpdate();
    }

    @Override
    final void updateRow(String key, String uniqueKey, ApiMetrics metrics) {
        // An update is carried out as remove3 followed by upsert for the same key rather than as
        // an UPDATE statement.
        remove3(uniqueKey);
        upsert(uniqueKey, metrics);
    }

    @Override
    final int deleteRow(String uniqueKey) throws SQLException {
        deleteStatement.get().setString(1, uniqueKey);
        return deleteStatement.get().executeUpdate();
    }

    @Override
    final ApiMetrics readRow(String uniqueKey) throws SQLException {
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
    final ApiMetrics mapRow(ResultSet resultSet) throws SQLException {
        ApiMetrics result = new InspectionResult(storage, instanceSupplier);

        for (var inspectionColumn : UrlInspectionColumns.getAllColumns()) {
             // Each column is read by name with its own reader, which works because selectAllSql
             // lists the same getAllColumns.
             Object value =  inspectionColumn.types().reader().get(resultSet, inspectionColumn.name());
            if (value != null) {
                var key = inspectionColumn.name();
                // Null columns are skipped; every other value is stored under its column name
                // after parseByKey converts it.
                result.put(key, InspectionColumn.parseByKey(key, value));
            }
        }
        return result;
    }

    @Override
    final String getTableName() {
        return "url_inspection";
    }

    @Override
    final String getOrderBy() {
        return UrlInspectionColumns.keyColumn.name();
    }

    public final ByteArray selectJson(String uniqueKey) {
        ByteArray json = null;
        try {
            selectJsonStatement.get().setString(1, uniqueKey);
            try (ResultSet resultSet = selectJsonStatement.get().executeQuery()) {
                if (resultSet.next()) {
                    // The generic column reader's result is cast to ByteArray; json stays null
                    // when no row matches.
                    json = (ByteArray) ColumnTypes.ColumnReaders.get(resultSet, InspectionColumn.JSON.getColumnKey());
                }
            }
        } catch (SQLException e) {
            SqlHelper.handleSqlException(Level.FATAL, e);
        }

        return json;
    }
}
