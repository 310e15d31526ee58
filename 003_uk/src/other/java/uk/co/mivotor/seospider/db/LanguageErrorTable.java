/*
 * Stores one language-check result per URL in the language_error table and reads it back as
 * ErrorCollectionRecord objects. Four statements, created through LazyStatement on the shared
 * connection, insert, select, fetch only the error blob, and delete by URL key. Normal reads skip
 * the large error-data blob, and loadErrorData fetches it separately. loadErrorData and
 * createTable2 send SQL errors to SqlHelper.handleSqlException, while insertRow rethrows any
 * failure unchecked.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.ColumnReaders;
import uk.co.mivotor.db.utils.SqlHelper;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.languagetool.ErrorCollectionRecord;
import uk.co.mivotor.seospider.storage.StringPool;

public class LanguageErrorTable extends AbstractDbTable {

  private static final Logger logger = LogManager.getLogger(LanguageErrorTable.class);

  private static final String createSql = SqlHelper.buildInsertSql("language_error", LanguageErrorColumns.getColumns());

  /**
   * Selects every column except the error-data blob, so exists and readRow never load it.
   */
  private static final String selectSql = MessageFormat.format("SELECT {0} FROM {1} WHERE {2}=?", StringUtils.join(SqlHelper.columnNames(getSelectColumns()), ", "), "language_error", LanguageErrorColumns.sharedKeyColumn.getName());

  private static final String selectDataSql = MessageFormat.format("SELECT {0} FROM {1} WHERE {2}=?", LanguageErrorColumns.errorDataColumn.getName(), "language_error", LanguageErrorColumns.sharedKeyColumn.getName());

  private static final String deleteSql = MessageFormat.format("DELETE FROM {0} WHERE {1}=?", "language_error", LanguageErrorColumns.sharedKeyColumn.getName());

  private final Supplier<LanguageErrorTable> instanceSupplier;

  private final LazyStatement insertStatement;

  private final LazyStatement selectStatement;

  private final LazyStatement selectDataStatement;

  private final LazyStatement deleteStatement;

  public LanguageErrorTable(Connection connection, AtomicInteger updateCounter, StringPool stringPool, Supplier<LanguageErrorTable> instanceSupplier) {
    super(updateCounter, connection, stringPool);
    this.instanceSupplier = instanceSupplier;
    this.insertStatement = LazyStatement.of(this.connection, createSql);
    this.selectStatement = LazyStatement.of(this.connection, selectSql);
    this.selectDataStatement = LazyStatement.of(this.connection, selectDataSql);
    this.deleteStatement = LazyStatement.of(this.connection, deleteSql);
  }

  /**
   * Returns null when no row matches the key, or when the query fails and handleSqlException
   * returns.
   */
  public final ByteArray loadErrorData(String key) {
    ByteArray result = null;
    try {
      selectDataStatement.get().setString(1, key);
      try (ResultSet sqlResults = selectDataStatement.get().executeQuery()) {
        if (sqlResults.next()) {
          result = (ByteArray) ColumnReaders.BYTE_ARRAY.get(sqlResults, LanguageErrorColumns.errorDataColumn.getName());
        }
      }
    } catch (SQLException e) {
      SqlHelper.handleSqlException(Level.FATAL, e);
    }
    return result;
  }

  @Override
  final void createTable2() {
    try {
      // Creates the table and an index on the URL key, which every select and delete filters on.
      SqlHelper.createTable(connection, "language_error", LanguageErrorColumns.getColumns());
      SqlHelper.createIndex(connection, "language_error_url_index", "language_error", Collections.singletonList(LanguageErrorColumns.sharedKeyColumn));
    } catch (SQLException e) {
      SqlHelper.handleSqlException(Level.FATAL, e);
    }
  }

  @Override
  final boolean exists(String encodedUrl) throws SQLException {
    selectStatement.get().setString(1, encodedUrl);
    return SqlHelper.hasRows(selectStatement.get());
  }

  @Override
  final void updateRow(String originalUrl, String fixedUpKey, ApiMetrics result) {
    // Rows are only inserted or deleted, never updated in place; every call throws, with both keys
    // in the message.
    throw new UnsupportedOperationException("originalUrl " + originalUrl + ", fixedUpKey:" + fixedUpKey);
  }
  
  @Override
  final int insertRow(String originalUrl, String fixedUpKey, ApiMetrics result) {
    try {
      logger.debug(() -> "inserting " + fixedUpKey);
      // The key fills parameter 1 and each other column fills parameter i + 2, following
      // getColumns order with the key first. For example, spelling_errors is at i = 2 in the
      // filtered list, so it goes to parameter 4.
      insertStatement.get().setString(1, fixedUpKey);

      List<Column2> errorColumns = LanguageErrorColumns.getColumnsExcept(LanguageErrorColumns.sharedKeyColumn);
      for (int i = 0; i < errorColumns.size(); i++) {
        Column2 column = errorColumns.get(i);
        // Values are looked up in the metrics by column name, so result must hold entries keyed by
        // exactly these names.
        Object value = result.get(column.getName());
        column.getType().getSetters().set(insertStatement.get(), i + 2, value);
      }
      return insertStatement.get().executeUpdate();
    } catch (Throwable x) {
      // A checked SQLException escapes unwrapped, even though the method declares no checked
      // exceptions.
      throw sneakyThrow(x);
    }
  }
  
  @Override
  final int deleteRow(String fixedUpKey) throws SQLException {
    deleteStatement.get().setString(1, fixedUpKey);
    return deleteStatement.get().executeUpdate();
  }

  @Override
  ApiMetrics readRow(String fixedUpKey) throws SQLException {
    ErrorCollectionRecord errorCollectionRecord = null;
    selectStatement.get().setString(1, fixedUpKey);
    try (ResultSet sqlResults = selectStatement.get().executeQuery()) {
      if (sqlResults.next()) {
        // Only the first matching row is used, and the record it builds has no error data. A null
        // result means there is no row for the key.
        errorCollectionRecord = buildResult(sqlResults, getSelectColumns());
      }
    }
    return errorCollectionRecord;
  }

  @Override
  ApiMetrics mapRow(ResultSet sqlResults) throws SQLException {
    // Maps with the full column list, so the result set it receives is expected to include the
    // error-data column.
    return buildResult(sqlResults, LanguageErrorColumns.getColumns());
  }

  @Override
  final String getTableName() {
    return "language_error";
  }

  private ErrorCollectionRecord buildResult(ResultSet sqlResults, List<Column2> selectColumns) throws SQLException {
    ErrorCollectionRecord result = new ErrorCollectionRecord(storage, this.instanceSupplier);

    for (Column2 selectCol : selectColumns) {
      Object value;
      // Null column values are not put, so missing data shows up as an absent key rather than a
      // null entry.
      if ((value = selectCol.getType().getReaders().get(sqlResults, selectCol.getName())) != null) {
        result.put(selectCol.getName(), value);
      }
    }
    return result;
  }

  @Override
  final String getOrderBy() {
    return LanguageErrorColumns.sharedKeyColumn.getName();
  }

  private static List<Column2> getSelectColumns() {
    return LanguageErrorColumns.getColumnsExcept(LanguageErrorColumns.errorDataColumn);
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable x) throws T {
    throw (T) x;
  }
}
