/*
 * Keeps the resources loaded by each crawled URL in the loaded_resources table, with one row per
 * resource keyed by URL. insertResources writes a URL's resources as one batch in a single
 * transaction. findResources returns them in the order the query yields them, and deleteResources
 * removes all rows for a URL. Statements are built lazily on the given connection, and SQL
 * failures go to SqlHelper.handleSqlException.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.SqlHelper;
import uk.co.mivotor.seospider.data.MemorySpiderURL;

public class LoadedResourcesTable implements FilterTable {

  private static final Logger logger = LogManager.getLogger(LoadedResourcesTable.class);
  private final Connection connection;
  private LazyStatement insertStatement;
  private LazyStatement selectStatement;
  private LazyStatement deleteStatement;
  private static final String selectSql = "SELECT * FROM loaded_resources WHERE " +
      LoadedResourceColumns.urlColumn.getName() + " = ?";
  private static final String createSql = SqlHelper.buildInsertSql("loaded_resources", LoadedResourceColumns.allColumns());
  private static final String deleteSql = "DELETE FROM loaded_resources WHERE " +
      LoadedResourceColumns.urlColumn.getName() + " = ?";

  public LoadedResourcesTable(Connection connection) {
    this.connection = connection;
    this.insertStatement = LazyStatement.of(this.connection, createSql);
    this.selectStatement = LazyStatement.of(this.connection, selectSql);
    this.deleteStatement = LazyStatement.of(this.connection, deleteSql);
  }

  @Override
  public void createTable() {
    // Returns early when the table exists, so the index is only created together with a new table.
    if (SqlHelper.tableExists(connection, "loaded_resources")) {
      return;
    }
    try {
      SqlHelper.createTable(connection, "loaded_resources",
          LoadedResourceColumns.allColumns());
      SqlHelper.createIndex(connection, "loaded_resources_encoded_url_index", "loaded_resources",
          Arrays.asList(LoadedResourceColumns.urlColumn));
    } catch (SQLException e) {
      SqlHelper.handleSqlException(Level.FATAL, e);
    }
  }

  @Override
  public void close() {

  }

  public final void insertResources(MemorySpiderURL spiderUrl) {
    // When there are no resources, no batch runs, no transaction starts and auto-commit is left
    // unchanged.
    if (spiderUrl.getLoadedResources().isEmpty()) {
      return;
    }
    try {
      // Auto-commit is turned off so the whole batch commits together; it is then set back to
      // true.
      connection.setAutoCommit(false);
      for (String resource : spiderUrl.getLoadedResources()) {
        // Parameter 1 takes the URL's getAltText value and parameter 2 takes the resource. A URL
        // with three resources therefore adds three batch rows that share the same first value.
        insertStatement.get().setString(1, spiderUrl.getAltText());
        insertStatement.get().setString(2, resource);
        insertStatement.get().addBatch();
      }
      insertStatement.get().executeBatch();
      connection.commit();
      connection.setAutoCommit(true);
    } catch (SQLException e) {
      logger.fatal(() -> "Loaded resources table operations failed to insert " + spiderUrl);
      SqlHelper.handleSqlException(Level.FATAL, e);
    }
  }

  /**
   * Returns an empty list when nothing matches, or when the query fails and handleSqlException
   * returns.
   */
  public final List<String> findResources(String encodedUrl) {
    List<String> resources = new ArrayList<>();

    try {
      selectStatement.get().setString(1, encodedUrl);
      try (ResultSet sqlResults = selectStatement.get().executeQuery()) {
        while (sqlResults.next()) {
          // Only the loaded-resource column is read, although SELECT * fetches every column.
          resources.add(sqlResults.getString(LoadedResourceColumns.loadedResourceColumn.getName()));
        }
      }
    } catch (SQLException e) {
      SqlHelper.handleSqlException(Level.FATAL, e);
    }

    return resources;
  }

  public final void deleteResources(String encodedUrl) {
    try {
      deleteStatement.get().setString(1, encodedUrl);
      // Removes every row for the URL, one for each resource that was inserted.
      deleteStatement.get().execute();
    } catch (SQLException e) {
      SqlHelper.handleSqlException(Level.FATAL, e);
    }
  }
}
