/*
 * Stores language-check results per normalised URL in the language_error table, with a serialised
 * error-data column next to the other result columns. insert writes rows and delete removes them.
 * Rows are read back either as raw bytes through getBytes or as SettingsOverride maps through read
 * and readRow. read loads every column except the serialised data, while readRow loads all of
 * them; both build the map through readRowWithColumns, which hands the normaliser and instance
 * supplier to each SettingsOverride. Each statement is taken from a StatementCache through
 * forCurrentThread for every bind and execute.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import lombok.SneakyThrows;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.db.utils.ResultSetGetters;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.languagetool.SettingsOverride;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

public class LanguageErrorTable extends AbstractStatusTable
{

  private static final Logger LOG = LogManager.getLogger(LanguageErrorTable.class);
  private static final String CREATE_SQL = DbTableUtils.createTableSql("language_error", LanguageErrorColumns.getColumns());
  private static final String INSERT_SQL =
      SqlBuilder.create().selectList(DbTableUtils.getColumnNames(LanguageErrorTable.getColumns()))
          .from("language_error").where(LanguageErrorColumns.urlColumn.getName() + " = ?")
          .build();
  private static final String SELECT_SQL =
      SqlBuilder.create().select(LanguageErrorColumns.languageErrorDataColumn.getName())
          .from("language_error")
          .where(LanguageErrorColumns.urlColumn.getName() + " = ?").build();
  private static final String DELETE_SQL =
      SqlBuilder.create().deleteFrom("language_error")
          .where(LanguageErrorColumns.urlColumn.getName() + " = ?")
          .build();
  /**
   * Handed to every SettingsOverride this table builds.
   */
  private final Supplier<LanguageErrorTable> instanceSupplier;
  private final StatementCache insertStatement;
  private final StatementCache selectStatement;
  private final StatementCache getByUrlStatement;
  private final StatementCache deleteStatement;

  public LanguageErrorTable(final Connection connection, final AtomicInteger idCounter,
      final Normaliser normaliser, final Supplier<LanguageErrorTable> instanceSupplier) {
    super(idCounter, connection, normaliser);
    this.instanceSupplier = instanceSupplier;
    this.insertStatement = StatementCache.create(connection, CREATE_SQL);
    this.selectStatement = StatementCache.create(connection, INSERT_SQL);
    this.getByUrlStatement = StatementCache.create(connection, SELECT_SQL);
    this.deleteStatement = StatementCache.create(connection, DELETE_SQL);
  }

  /**
   * Returns the stored error-data bytes for one URL, or null when no row matches. An SQLException
   * is passed to handleSqlException at FATAL level, and if that returns, null is returned.
   */
  public final ByteArray getBytes(String fixedUrl)  {
    ByteArray result = null;
    try {
      getByUrlStatement.forCurrentThread().setString(1, fixedUrl);
      try (ResultSet rs = getByUrlStatement.forCurrentThread().executeQuery()) {
        if (rs.next()) {
          result = (ByteArray) ResultSetGetters.byteArrayGetter.get(rs, LanguageErrorColumns.languageErrorDataColumn.getName());
        }
      }
    } catch (SQLException e) {
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }
    return result;
  }

  @Override
  final void createTable() {
    try {
      DbTableUtils.createTable(connection, "language_error", LanguageErrorColumns.getColumns());
      // Index on the URL column, which every select and the delete filter on.
      DbTableUtils.createIndex(connection, "language_error_url_index", "language_error",
          Collections.singletonList(LanguageErrorColumns.urlColumn));
    } catch (SQLException e) {
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }
  }

  @Override
  final boolean exists(final String fixedUrl) throws SQLException {
    // exists and read share selectStatement, so the URL must be bound right before execution in
    // the same call.
    selectStatement.forCurrentThread().setString(1, fixedUrl);
    return DbTableUtils.hasRows(selectStatement.forCurrentThread());
  }

  @Override
  final void update(final String url, final String fixedUrl, final ApiMetrics metrics) {
    // Updates are not supported; the message carries both URLs to identify the rejected call.
    throw new UnsupportedOperationException("originalUrl " + url + ", fixedUpKey:" + fixedUrl);
  }

  @Override
  @SneakyThrows
  final int insert(final String url, final String fixedUrl, final ApiMetrics metrics) {
      LOG.debug(() -> "inserting " + fixedUrl);
      insertStatement.forCurrentThread().setString(1, fixedUrl);
      // Parameter 1 is the URL, and the remaining columns, in getColumnsExcept order, fill
      // parameters 2 onwards. With columns [a, b], a is bound at 2 and b at 3. An absent metric
      // reaches the column's setter as null.
      List<TableField> columns = LanguageErrorColumns.getColumnsExcept(LanguageErrorColumns.urlColumn);
      for (int i = 0; i < columns.size(); i++) {
        TableField col = columns.get(i);
        Object val = metrics.get(col.getName());
        col.getIoType().getStatementSetter().set(insertStatement.forCurrentThread(), i + 2, val);
      }
      // Returns the JDBC update count.
      return insertStatement.forCurrentThread().executeUpdate();
  }

  @Override
  final int delete(String fixedUrl) throws SQLException {
      deleteStatement.forCurrentThread().setString(1, fixedUrl);
      // Returns the number of rows removed, which is 0 when the URL has no row.
      return deleteStatement.forCurrentThread().executeUpdate();
  }

  @Override
  ApiMetrics read(final String fixedUrl) throws SQLException {
    ApiMetrics metrics = null;
    selectStatement.forCurrentThread().setString(1, fixedUrl);
    try (ResultSet rs = selectStatement.forCurrentThread().executeQuery()) {
      if (rs.next()) {
        // Uses getColumns, so the serialised data column is left out of the map; getBytes reads it
        // separately.
        metrics = readRowWithColumns(rs, getColumns());
      }
    }
    return metrics;
  }

  @Override
  ApiMetrics readRow(final ResultSet rs) throws SQLException {
    // Unlike read, this includes the serialised data column.
    return readRowWithColumns(rs, LanguageErrorColumns.getColumns());
  }

  @Override
  final String tableName() {
    return "language_error";
  }

  @Override
  final String keyColumn() {
    return LanguageErrorColumns.urlColumn.getName();
  }

  private SettingsOverride readRowWithColumns(final ResultSet rs, final List<TableField> columns) throws SQLException {
    // Built as a SettingsOverride, which read and readRow return as ApiMetrics; null column values
    // are skipped.
    final SettingsOverride metrics = new SettingsOverride(normaliser, instanceSupplier);
    for (TableField col : columns) {
      Object val;
      if ((val = col.getIoType()
          .getResultSetGetter().get(rs, col.getName())) != null) {
        metrics.put(col.getName(), val);
      }
    }
    return metrics;
  }

  // All columns apart from the serialised error data
  private static List<TableField> getColumns() {
    return LanguageErrorColumns.getColumnsExcept(LanguageErrorColumns.languageErrorDataColumn);
  }
}
