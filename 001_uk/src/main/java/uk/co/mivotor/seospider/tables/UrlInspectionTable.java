/*
 * Stores URL inspection results in the url_inspection table, one row per key, acting as an
 * AbstractStatusTable backend. insert writes the key and then every UrlInspectionColumn value,
 * each converted for the database. Reads load every column except JSON and convert the values back
 * into an InspectionApiSource. getJson fetches the JSON column on its own. Statements are prepared
 * from static SQL and reached through forCurrentThread on StatementCache instances.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.apache.logging.log4j.Level;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.db.utils.ResultSetGetters;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.seospider.api.inspection.InspectionApiSource;
import uk.co.mivotor.seospider.api.inspection.UrlInspectionColumn;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

public final class UrlInspectionTable extends AbstractStatusTable {

    /**
     * insert binds the key first and then one value per UrlInspectionColumn, so this SQL's column
     * order must follow allColumns in that same sequence.
     */
    private static final String insertSql = DbTableUtils.createTableSql("url_inspection", InspectionColumns.allColumns());
    /**
     * Selects every column except JSON, so exists and read never load the JSON column. Parameter 1
     * is matched against the key column.
     */
    private static final String existsSql = SqlBuilder.create()
            .selectList(DbTableUtils.getColumnNames(InspectionColumns.columnsWithoutJson()))
            .from("url_inspection")
            .where(InspectionColumns.keyColumn.getName() + "= ?")
            .build();
    /**
     * Fetches only the JSON column for one key, for getJson.
     */
    private static final String selectJsonSql = SqlBuilder.create()
            .select(UrlInspectionColumn.JSON.getKey())
            .from("url_inspection")
            .where(InspectionColumns.keyColumn.getName() + " = ?")
            .build();
    private static final String deleteSql = SqlBuilder.create()
            .deleteFrom("url_inspection")
            .where(InspectionColumns.keyColumn.getName() + " = ?")
            .build();

    private final StatementCache insertStatement;
    private final StatementCache deleteStatement;
    private final StatementCache existsStatement;
    private final StatementCache selectJsonStatement;
    /**
     * Passed to every InspectionApiSource that readRow creates.
     */
    private final Supplier<UrlInspectionTable> rowFactory;

    public UrlInspectionTable(Connection connection,
                              AtomicInteger rowIdSequence,
                              Normaliser normaliser,
                              Supplier<UrlInspectionTable> rowFactory) {

        super(rowIdSequence, connection, normaliser);
        this.rowFactory = rowFactory;

        // Built after super has run, so this.connection is already set.
        insertStatement = StatementCache.create(this.connection, insertSql);
        deleteStatement = StatementCache.create(this.connection, deleteSql);
        existsStatement = StatementCache.create(this.connection, existsSql);
        selectJsonStatement = StatementCache.create(this.connection, selectJsonSql);
    }

    @Override
    final void createTable() {
        try {
            DbTableUtils.createTable(connection, "url_inspection", InspectionColumns.allColumns());
            // Indexes the key column that every select and delete filters on.
            DbTableUtils.createIndex(connection, "url_inspection_url_index", "url_inspection", List.of(InspectionColumns.keyColumn));
        } catch (final SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    @Override
    final boolean exists(String encodedUrl) throws SQLException {
        existsStatement.forCurrentThread().setString(1, encodedUrl);

        return DbTableUtils.hasRows(existsStatement.forCurrentThread());
    }

    @Override
    final int insert(String encodedUrl, String key, ApiMetrics metrics) throws SQLException {
        int index = 1;

        final PreparedStatement statement = insertStatement.forCurrentThread();
        // The key fills parameter 1. Every later index follows the order of
        // UrlInspectionColumn.values().
        statement.setString(index++, key); // key column

        for (UrlInspectionColumn c : UrlInspectionColumn.values()) {
            final Object value = metrics.get(c.getKey());
            // A missing metric arrives as null and goes through the column's own conversion before
            // it is bound.
            final Object dbValue = c.getToDbValue().apply(value);

            // The column's IO type chooses which setter binds the value, so the SQL type matches
            // the declared field.
            final TableField f = InspectionColumns.toColumn(c);
            f.getIoType()
                    .getStatementSetter()
                    .set(insertStatement.forCurrentThread(), index++, dbValue);
        }

        return insertStatement.forCurrentThread().executeUpdate();
    }

    @Override
    final void update(String encodedUrl, String key, ApiMetrics metrics) {
        // Calls remove before put for the same key, so the stored row is replaced as a whole
        // rather than updated column by column.
        remove(key);
        put(key, metrics);
    }

    @Override
    final int delete(String key) throws SQLException {
        deleteStatement.forCurrentThread().setString(1, key);
        return deleteStatement.forCurrentThread().executeUpdate();
    }

    @Override
    final ApiMetrics read(String key) throws SQLException {
        ApiMetrics result = null;

        // Reuses the exists query, which leaves out the JSON column, so the metrics built here
        // never contain it.
        existsStatement.forCurrentThread().setString(1, key);
        try (ResultSet r = existsStatement.forCurrentThread().executeQuery()) {
            if (r.next()) {
                result = readRow(r);
            }
        }

        return result;
    }

    @Override
    final ApiMetrics readRow(ResultSet r) throws SQLException {
        // The returned metrics is an InspectionApiSource built with this table's normaliser and
        // rowFactory.
        final ApiMetrics metrics = new InspectionApiSource(normaliser, rowFactory);

        for (TableField field : InspectionColumns.columnsWithoutJson()) {
            final Object value = field.getIoType().getResultSetGetter().get(r, field.getName());
            // Null database values are skipped, so a column with no value is left out of the
            // metrics.
            if (value != null) {
                final String columnName = field.getName();
                // applyByKey turns the stored value back into the form the column uses in metrics,
                // matched by column name.
                metrics.put(columnName, UrlInspectionColumn.applyByKey(columnName, value));
            }
        }

        return metrics;
    }

    @Override
    final String tableName() {
        return "url_inspection";
    }

    @Override
    final String keyColumn() {
        return InspectionColumns.keyColumn.getName();
    }

    /**
     * Returns null when no row has the key.
     */
    public final ByteArray getJson(String key) {
        ByteArray bytes = null;

        try {
            selectJsonStatement.forCurrentThread().setString(1, key);
            try (ResultSet r = selectJsonStatement.forCurrentThread().executeQuery()) {
                if (r.next()) {
                    bytes = (ByteArray) ResultSetGetters.byteArrayGetter.get(r, UrlInspectionColumn.JSON.getKey());
                }
            }
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }

        return bytes;
    }
}
