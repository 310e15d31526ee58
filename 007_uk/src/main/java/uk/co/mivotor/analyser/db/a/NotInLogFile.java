package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.function.Supplier;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.column.ColumnMetaDataList;
import uk.co.mivotor.analyser.project.config.UrlDataTabConfig;

/**
 * Provides support for finding URLs in the project that aren't in the log file.
 *
 */
public class NotInLogFile extends InsertSelectTab {

  private static final Logger LOGGER = LogManager.getLogger(NotInLogFile.class);

  /**
   * Construct instance.
   *
   * @param connectionSupplier The connection supplier being used.
   * @param project High level configuration.
   * @param query The query being checked against.
   * @param columns The column list.
   * @param databaseName The name of the database.
   * @param resourceTableName The name of the resource table.
   * @param urlTableName The name of the url table.
   */
  public NotInLogFile(
      Supplier<Connection> connectionSupplier,
      uk.co.mivotor.analyser.project.api.responsecodes.UrlDataComparisonRequest project,
      AbstractView query,
      ColumnMetaDataList columns,
      String databaseName,
      String resourceTableName,
      String urlTableName) {
    // Runs under the display name "Not In Log File", with the URL data tab's sort configuration.
    super(
        "Not In Log File",
        connectionSupplier,
        project,
        query,
        columns,
        databaseName,
        resourceTableName,
        urlTableName,
        UrlDataTabConfig.DEFAULT_SORT);
  }

  /** {@inheritDoc} */
  @Override
  protected final void beforePopulate() {
    // An index on the URL column is built over this query's table, under a fixed index name.
    try {
      uk.co.mivotor.db.utils.DbUtils.createIndex(
          this.connectionSupplier.get(),
          "table_b_url_index",
          this.joinTable,
          Collections.singletonList(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.URL));
    } catch (Exception e) {
      // Failures are logged and reported at FATAL level but never rethrown, so the caller carries
      // on without the index.
      LOGGER.fatal("Failed to create index");
      if (!(e instanceof SQLException sqlException)) {
        throw e;
      }
      uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, sqlException);
    }
  }

  /** {@inheritDoc}. */
  @Override
  protected final void afterPopulate() {
    try {
      // The index is dropped by the same fixed name that beforePopulate uses, so the two names must
      // stay in step.
      uk.co.mivotor.db.utils.DbUtils.dropIndex(this.connectionSupplier.get(), "table_b_url_index");
    } catch (Exception e) {
      // As with creation, a failed drop is logged and then swallowed.
      LOGGER.fatal("Failed to drop index");
      if (!(e instanceof SQLException sqlException)) {
        throw e;
      }
      uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, sqlException);
    }
  }
}
