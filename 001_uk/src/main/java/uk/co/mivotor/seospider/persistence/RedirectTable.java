/*
 * Stores custom filter match counts for each URL in the custom_filter_matches table over one
 * shared JDBC connection. create() builds the table and an index on the key column only when the
 * table is missing, so it must run before the other methods use the table. insertMatches writes
 * one row per non-zero filter count in a single transaction, deleteMatches removes every row for a
 * key, and loadMatches reads them back as a map from filter index to count. The three statements
 * are set up once in the constructor and reused, and each call sets their parameters again. SQL
 * failures go to DbTableUtils.handleSqlException at FATAL level instead of being thrown to the
 * caller.
 */
package uk.co.mivotor.seospider.persistence;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.data.PageUrlKey;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.db.FilterColumns;
import uk.co.mivotor.seospider.db.LazyStatement;
import uk.co.mivotor.seospider.tables.Table;

public class RedirectTable implements Table {
  private static final Logger LOGGER = LogManager.getLogger(RedirectTable.class);
  private static final String CREATE_SQL = DbTableUtils.createTableSql("custom_filter_matches",
      FilterColumns.getColumns());
  /**
   * loadMatches reads the selected columns by name, not by position, so extra columns in the table
   * do not shift the values it reads.
   */
  private static final String SELECT_SQL = "SELECT * FROM custom_filter_matches WHERE "
      + FilterColumns.keyColumn.getName() + " = ?";
  /**
   * Deletes on the same key column the select uses, so calling loadMatches for a key after
   * deleteMatches returns an empty map.
   */
  private static final String DELETE_SQL = "DELETE FROM custom_filter_matches WHERE "
      + FilterColumns.keyColumn.getName() + " = ?";

  /**
   * close() does nothing, so this class never closes the connection it is given.
   */
  private final Connection connection;
  private LazyStatement insertStatement;
  private LazyStatement deleteStatement;
  private LazyStatement selectStatement;

  public RedirectTable(Connection connection) {
    this.connection = connection;
    // All three statements are bound to the one connection, so they share its autocommit setting
    // and any transaction that insertMatches has open.
    this.insertStatement = LazyStatement.of(this.connection, CREATE_SQL);
    this.selectStatement = LazyStatement.of(this.connection, SELECT_SQL);
    this.deleteStatement = LazyStatement.of(this.connection, DELETE_SQL);
  }

  @Override
  public void create() {

    // The early return means calling create() again neither rebuilds the table nor its index.
    if (DbTableUtils.tableExists(connection, "custom_filter_matches")) {
      return;
    }

    try {
      DbTableUtils.createTable(connection, "custom_filter_matches", FilterColumns.getColumns());
      // The index is on the key column, which is the column the select and delete statements
      // filter on.
      DbTableUtils.createIndex(connection, "custom_filter_matches_url_index",
          "custom_filter_matches", Arrays.asList(FilterColumns.keyColumn));
    } catch (SQLException e) {
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }
  }

  /**
   * Nothing is released here, and the statements stay with the connection.
   */
  @Override
  public void close() {
  }

  /**
   * Inserts the non-zero custom filter match counts of the given URL in one batch.
   */
  public final void insertMatches(AmpResult spiderUrl) {
    // An empty count map returns before autocommit is touched, so no transaction is opened for
    // nothing.
    if (spiderUrl.getHeadingCounts().isEmpty()) {
      return;
    }
    try {
      // The batch is committed as one transaction, so a URL's matches land together or not at all.
      connection.setAutoCommit(false);

      // For a URL u with counts {0=3, 2=0, 5=1}, the loop batches two rows, (u, 0, 3) and (u, 5,
      // 1), and skips filter 2.
      for (var filterMatch : spiderUrl.getHeadingCounts().entrySet()) {
        // Zero counts are never stored; loadMatches therefore returns no entry for a filter that
        // did not match, not a zero.
        if (filterMatch.getValue() == 0) {
          continue;
        }
        // Parameter order must follow FilterColumns.getColumns(): key, filter index, match count.
        insertStatement.get().setString(1, spiderUrl.getUrl());
        insertStatement.get().setInt(2, filterMatch.getKey());
        insertStatement.get().setInt(3, filterMatch.getValue());
        insertStatement.get().addBatch();
      }

      // If every count was zero, the batch holds no rows and the commit ends a transaction that
      // wrote nothing.
      insertStatement.get().executeBatch();
      connection.commit();
      // If the batch or commit throws, the catch below rolls back and turns autocommit back on for
      // the shared connection.
      connection.setAutoCommit(true);

    } catch (SQLException e) {
      // The rollback and the autocommit restore each have their own try, so a failure in the
      // rollback does not skip restoring autocommit.
      try {
        connection.rollback();
      } catch (SQLException rollbackException) {
        LOGGER.error("Custom filter matches rollback failed", rollbackException);
      }
      try {
        connection.setAutoCommit(true);
      } catch (SQLException autoCommitException) {
        LOGGER.error("Custom filter matches failed to restore autocommit", autoCommitException);
      }
      LOGGER.fatal("Custom filter matches table operations failed to insert " + spiderUrl);
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }
  }

  /**
   * Removes every match row under the URL's key, so re-inserting after a recrawl does not
   * duplicate rows.
   */
  public final void deleteMatches(PageUrlKey cachedUrlData) {

    try {
      // The key is getUrl(), the same value insertMatches stores, so this removes exactly the rows
      // written for that URL.
      deleteStatement.get().setString(1, cachedUrlData.getUrl());
      deleteStatement.get().executeUpdate();
    } catch (SQLException e) {
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }
  }

  /**
   * Returns filter index to match count; an unknown key or an SQL failure yields an empty map,
   * never null.
   */
  public final Map<Integer, Integer> loadMatches(String key) {
    // The map is created before the try, so an SQL failure part way through returns the rows read
    // so far, which may be none.
    Map<Integer, Integer> columnsMap = new HashMap<>();
    try {
      selectStatement.get().setString(1, key);

      try (ResultSet rs = selectStatement.get().executeQuery()) {
        while (rs.next()) {
          // If the same filter index appears in several rows, the row read last overwrites the
          // earlier one in the map.
          columnsMap.put(rs.getInt(FilterColumns.filterIdxColumn.getName()),
              rs.getInt(FilterColumns.numMatchesColumn.getName()));
        }
      }
    } catch (SQLException e) {
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }
    return columnsMap;
  }
}
