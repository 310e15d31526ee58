package uk.co.mivotor.seospider.tables;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.db.LazyStatement;
import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.db.utils.ResultSetGetters;
import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.accessibility.DatabaseBackedProvider;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.tables.AbstractStatusTable;

/**
 * One row per url in axe_core_results. read leaves out the compressed JSON, readRow maps every
 * column, and getResultBytes reads only the JSON.
 */
public class HreflangTable extends AbstractStatusTable {

    private static final Logger LOGGER = LogManager.getLogger(HreflangTable.class);

    /**
     * Despite its name this holds the INSERT statement over every column, with the url as the
     * first parameter.
     */
    private static final String TABLE_NAME = DbTableUtils.createTableSql("axe_core_results", AxeCoreResultsColumns.allColumns());
    /**
     * Selects every column except the compressed JSON, so full row reads never pull the large
     * blob.
     */
    private static final String SELECT_ALL_SQL = MessageFormat.format("SELECT {0} FROM {1} WHERE {2}=?",
            StringUtils.join(DbTableUtils.getColumnNames(getColumns()), ", "),
            "axe_core_results",
            AxeCoreResultsColumns.urlColumn.getName());
    /**
     * Fetches only the compressed JSON blob, for callers that want the raw bytes without building
     * a row object.
     */
    private static final String SELECT_VALUE_SQL = MessageFormat.format("SELECT {0} FROM {1} WHERE {2}=?",
            AxeCoreResultsColumns.compressedJsonColumn.getName(),
            "axe_core_results",
            AxeCoreResultsColumns.urlColumn.getName());
    /**
     * Removes every row with this url, not only the first one that read would return.
     */
    private static final String DELETE_SQL = MessageFormat.format("DELETE FROM {0} WHERE {1}=?", "axe_core_results", AxeCoreResultsColumns.urlColumn.getName());

    /**
     * Handed to each DatabaseBackedProvider that readRowColumns builds.
     */
    private final Supplier<HreflangTable> ownerSupplier;

    private final LazyStatement insertStatement;
    private final LazyStatement selectAllStatement;
    private final LazyStatement selectValueStatement;
    private final LazyStatement deleteStatement;

    /**
     * All four statements wrap the same connection.
     */
    public HreflangTable(Connection connection, AtomicInteger updateRowCount, Normaliser storage, Supplier<HreflangTable> ownerSupplier) {
        super(updateRowCount, connection, storage);
        this.ownerSupplier = ownerSupplier;
        insertStatement = LazyStatement.of(connection, TABLE_NAME);
        selectAllStatement = LazyStatement.of(connection, SELECT_ALL_SQL);
        selectValueStatement = LazyStatement.of(connection, SELECT_VALUE_SQL);
        deleteStatement = LazyStatement.of(connection, DELETE_SQL);
    }

    /**
     * Returns the stored compressed JSON for the url, or null when no row matches or the query
     * fails.
     */
    public final ByteArray getResultBytes(String key) {
        ByteArray result = null;
        try {
            selectValueStatement.get().setString(1, key);

            try (ResultSet result2 = selectValueStatement.get().executeQuery()) {
                if (result2.next()) {
                    // Only the first matching row is read; any further rows for the same url are
                    // ignored.
                    result = (ByteArray) ResultSetGetters.byteArrayGetter.get(result2, AxeCoreResultsColumns.compressedJsonColumn.getName());
                }
            }
        } catch (SQLException exception) {
            DbTableUtils.handleSqlException(Level.FATAL, exception);
        }
        return result;
    }

    @Override
    final void createTable() {
        try {
            DbTableUtils.createTable(this.connection, "axe_core_results", AxeCoreResultsColumns.allColumns());
            // Every lookup, exists check and delete filters on url alone, which this index serves.
            DbTableUtils.createIndex(this.connection, "axe_core_results_url_index", "axe_core_results", List.of(AxeCoreResultsColumns.urlColumn));
        } catch (SQLException exception) {
            DbTableUtils.handleSqlException(Level.FATAL, exception);
        }
    }

    @Override
    final boolean exists(String key) throws SQLException {
        // This shares a statement with read, so parameter 1 is rebound before each execution. Only
        // whether a row comes back matters.
        this.selectAllStatement.get().setString(1, key);
        return DbTableUtils.hasRows(this.selectAllStatement.get());
    }

    @Override
    final void update(String key, String url, ApiMetrics val) {
        // The key argument is unused; both steps go by url. The old row is dropped whole, so no
        // column keeps its previous value.
        this.remove(url);
        this.put(url, val);
    }

    @Override
    final int insert(String key, String url, ApiMetrics val) {
        try {
            LOGGER.debug("inserting {}", url);
            // The loop below assumes the insert lists url first, then the other columns in the
            // order columnsExcept returns them.
            this.insertStatement.get().setString(1, url);
            List<TableField> columns = AxeCoreResultsColumns.columnsExcept(AxeCoreResultsColumns.urlColumn);

            // parameter 1 is the url, the remaining columns follow from index 2
            for (int i = 0; i < columns.size(); ++i) {
                TableField column = columns.get(i);
                // A name missing from the metrics yields whatever get returns, which is written as
                // that column's value.
                Object value = val.get(column.getName());
                // With three non-url columns, they bind at parameters 2, 3 and 4.
                column.getIoType().getStatementSetter().set(this.insertStatement.get(), i + 2, value);
            }

            return this.insertStatement.get().executeUpdate();
        } catch (Throwable exception) {
            // Rethrows any checked exception unchanged without wrapping or declaring it.
            throw rethrow(exception);
        }

    }

    @Override
    final int delete(String url) throws SQLException {
        deleteStatement.get().setString(1, url);
        return this.deleteStatement.get().executeUpdate();
    }

    @Override
    ApiMetrics read(String url) throws SQLException {
        // Null when no row matches. Otherwise only the first row is mapped.
        DatabaseBackedProvider result = null;
        this.selectAllStatement.get().setString(1, url);

        try (ResultSet rs = this.selectAllStatement.get().executeQuery()) {
            if (rs.next()) {
                // getColumns is the list SELECT_ALL_SQL was built from. Reading a column the query
                // did not select would make the getter fail.
                result = this.readRowColumns(rs, getColumns());
            }
        }

        return result;
    }

    @Override
    ApiMetrics readRow(ResultSet resultSet) throws SQLException {
        // Unlike readRow this reads all columns, so the result set passed in must include the
        // compressed JSON.
        return this.readRowColumns(resultSet, AxeCoreResultsColumns.allColumns());
    }

    @Override
    final String tableName() {
        return "axe_core_results";
    }

    @Override
    final String keyColumn() {
        return AxeCoreResultsColumns.urlColumn.getName();
    }

    /**
     * Each column is read with its own IO type's getter, so the result set must carry every column
     * in the list.
     */
    private DatabaseBackedProvider readRowColumns(ResultSet rs, List<TableField> columns) throws SQLException {
        DatabaseBackedProvider result = new DatabaseBackedProvider(this.normaliser, this.ownerSupplier);

        // Null column values are skipped rather than stored, so absent keys and SQL NULLs read
        // back the same.
        for (TableField column : columns) {
            Object value = column.getIoType().getResultSetGetter().get(rs, column.getName());
            if (value != null) {
                result.put(column.getName(), value);
            }
        }

        return result;
    }

    /**
     * Builds SELECT_ALL_SQL and also drives reads of its rows, so the selected columns and the
     * columns read always agree.
     */
    private static List<TableField> getColumns() {
        return AxeCoreResultsColumns.columnsExcept(AxeCoreResultsColumns.compressedJsonColumn);
    }

    /**
     * Generic trick that lets a checked Throwable escape as if unchecked; the return type only
     * lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        throw (T) exception;
    }
}
