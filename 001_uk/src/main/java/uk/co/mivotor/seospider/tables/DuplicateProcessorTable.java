/*
 * Keeps a one-column set of encoded URLs in a table whose name comes from the given
 * DuplicateProcessorType. The constructor prepares statements for adding, testing and removing a
 * URL, and create() builds the table plus an index on that column when the table is absent.
 * containsUrl tests membership, count returns the number of rows and dropTable empties the table.
 * SQL errors go to handleSqlException at FATAL level, after which containsUrl falls back to false
 * and count to -1.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;

import org.apache.logging.log4j.Level;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

public final class DuplicateProcessorTable implements Table {

  private final Connection connection;
  private final String tableName;
  private final StatementCache insertStatement;
  private final StatementCache existsStatement;
  private final StatementCache deleteStatement;

  public DuplicateProcessorTable(final Connection connection,
      final DuplicateProcessorType processorType) {
    this.connection = connection;
    // This name feeds every SQL template and the index name; for example, a table named "x" gets
    // the index "x_encoded_url_index".
    this.tableName = processorType.getStringSetTableName();
    final String insertTemplate = DbTableUtils.createTableSql(tableName, LinkColumns.getColumns());
    // Selects only the key column, because containsUrl only needs to know whether any row comes
    // back.
    final String selectTemplate = SqlBuilder.create().select(LinkColumns.COLUMN.getName())
        .from(tableName).where(LinkColumns.COLUMN.getName() + " = ?")
        .build();

    final String deleteTemplate = SqlBuilder.create().deleteFrom(tableName)
        .where(LinkColumns.COLUMN.getName() + " = ?")
        .build();
    this.insertStatement = StatementCache.create(this.connection, insertTemplate);
    this.existsStatement = StatementCache.create(this.connection, selectTemplate);
    this.deleteStatement = StatementCache.create(this.connection, deleteTemplate);
  }

  @Override public final void create() {
    try {
      // Checking for the table first lets create() run repeatedly without error.
      final boolean exists = DbTableUtils.tableExists(connection, tableName);
      if (!exists) {
        DbTableUtils.createTable(connection, tableName, LinkColumns.getColumns());
        DbTableUtils.createIndex(connection, tableName + "_encoded_url_index", tableName,
            Collections.singletonList(LinkColumns.COLUMN));
      }
    } catch (SQLException throwables) {
      DbTableUtils.handleSqlException(Level.FATAL, throwables);
    }
  }

  /**
   * Delegates to DbTableUtils.truncateTable on this instance's table name.
   */
  public final void dropTable() {
    DbTableUtils.truncateTable(connection, tableName);
  }

  @Override public final void close() {
  }

  public final void insertUrl(String encodedUrl) {
    try {
      insertStatement.forCurrentThread().setString(1, encodedUrl);
      insertStatement.forCurrentThread().executeUpdate();
    } catch (final SQLException throwables) {
      DbTableUtils.handleSqlException(Level.FATAL, throwables);
    }
  }

  public final void deleteUrl(final String encodedUrl) {
    try {
      deleteStatement.forCurrentThread().setString(1, encodedUrl);
      deleteStatement.forCurrentThread().executeUpdate();
    } catch (final SQLException throwables) {
      DbTableUtils.handleSqlException(Level.FATAL, throwables);
    }
  }

  /**
   * Returns true as soon as at least one row matches, so duplicate rows for the same URL give the
   * same answer.
   */
  public final boolean containsUrl(String encodedUrl) {
    try {
      existsStatement.forCurrentThread().setString(1, encodedUrl);

      try (final ResultSet rs = existsStatement.forCurrentThread().executeQuery()) {
        return rs.next();
      }
    } catch (final SQLException throwables) {
      DbTableUtils.handleSqlException(Level.FATAL, throwables);
    }
    // Reached only after a SQLException has been handled.
    return false;
  }

  public final int count() {
    try {
      // Each call opens a new Statement from the connection and passes it to countRows.
      return DbTableUtils.countRows(connection.createStatement(), tableName);
    } catch (final SQLException throwables) {
      DbTableUtils.handleSqlException(Level.FATAL, throwables);
    }
    // -1 marks a failure, which keeps it apart from the 0 returned for an empty table.
    return -1;
  }
}
