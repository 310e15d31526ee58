package uk.co.mivotor.seospider.tables;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

/**
 * Table for storing loaded resources, the requests made by a page as it loads.
 */
public class LoadedResourcesTable implements Table {
  private static final Logger LOG = LogManager.getLogger(LoadedResourcesTable.class);

  private static final String SELECT_SQL =
      SqlBuilder.create().selectAll().from("loaded_resources").where(
          LoadedResourceColumns.LINK_KEY.getName() + " = ?").build();

  private static final String CREATE_SQL = DbTableUtils.createTableSql("loaded_resources",
      LoadedResourceColumns.getColumns());

  private static final String DELETE_SQL =
      SqlBuilder.create().deleteFrom("loaded_resources").where(
          LoadedResourceColumns.LINK_KEY.getName() + " = ?").build();

  private final Connection connection;
  private final StatementCache insertStatement;
  private final StatementCache deleteStatement;
  private final StatementCache selectStatement;

  public LoadedResourcesTable(Connection connection) {
    this.connection = connection;
    // The statement held as insertStatement is built from the create-table SQL, and the code binds
    // two parameters to it for every resource.
    insertStatement = StatementCache.create(this.connection, CREATE_SQL);
    selectStatement = StatementCache.create(this.connection, SELECT_SQL);
    deleteStatement = StatementCache.create(this.connection, DELETE_SQL);
  }

  @Override public void create() {
    // Creation is skipped when the table exists, so repeated calls never rebuild the index.
    if (DbTableUtils.tableExists(connection, "loaded_resources")) {
      return;
    }
    try {
      DbTableUtils.createTable(connection, "loaded_resources", LoadedResourceColumns.getColumns());
      DbTableUtils.createIndex(connection, "loaded_resources_encoded_url_index", "loaded_resources",
          Collections.singletonList(LoadedResourceColumns.LINK_KEY));
    } catch (SQLException e) {
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }
  }

  @Override public void close() {
  }

  /**
   * Insert the loaded resources of a page into the database.
   * @param ampResult Result to load in
   */
  public final void insertResources(AmpResult ampResult) {
    // A page with no resources writes nothing and leaves auto-commit untouched.
    if (ampResult.getHreflangs().isEmpty()) {
      return;
    }

    final String forkedUrl = ampResult.getUrl();
    try {
      // All rows of a page go in one batch and one transaction; on failure it is rolled back and
      // auto-commit restored.
      connection.setAutoCommit(false);

      for (String resourceUrl : ampResult.getHreflangs()) {
        insertStatement.forCurrentThread().setString(1, forkedUrl);
        insertStatement.forCurrentThread().setString(2, resourceUrl);
        insertStatement.forCurrentThread().addBatch();
      }

      insertStatement.forCurrentThread().executeBatch();

      connection.commit();
      connection.setAutoCommit(true);
    } catch (SQLException e) {
      // The whole result is logged so the failing page can be identified.
      LOG.fatal(() -> "Loaded resources table operations failed to insert " + ampResult);
      try {
        connection.rollback();
        connection.setAutoCommit(true);
      } catch (SQLException ex) {
        DbTableUtils.handleSqlException(Level.FATAL, ex);
      }
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }
  }

  /**
   * Find the loaded resources for the specified URL
   * @param pageUrl URL to load resources for
   * @return List of loaded resources
   */
  public final List<String> findResources(String pageUrl) {
    List<String> res = new ArrayList<>();

    try {
      selectStatement.forCurrentThread().setString(1, pageUrl);
      try (ResultSet rs = selectStatement.forCurrentThread().executeQuery()) {

        while (rs.next()) {
          // An unknown page yields an empty list, and so does a failed query once the exception is
          // handled.
          res.add(rs.getString(LoadedResourceColumns.LOADED_RESOURCE.getName()));
        }
      }
    } catch (SQLException e) {
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }

    return res;
  }

  /**
   * Delete resources for the specified URL
   * @param pageUrl URL to delete resources for
   */
  public final void deleteResources(String pageUrl) {
    try {
      // This removes every resource row recorded for the page.
      deleteStatement.forCurrentThread().setString(1, pageUrl);
      deleteStatement.forCurrentThread().execute();
    } catch (SQLException e) {
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }
  }
}
