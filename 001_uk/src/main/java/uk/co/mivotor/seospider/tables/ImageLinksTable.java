package uk.co.mivotor.seospider.tables;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.MozMetricsItem;

import uk.co.mivotor.seospider.db.LazyStatement;
import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.api.ApiRequestStatus;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.dbupgrade.MozscapeMetricsConverter;
import uk.co.mivotor.seospider.tables.AbstractStatusTable;
import uk.co.mivotor.seospider.tables.ColumnDefinitions;
import uk.co.mivotor.seospider.tables.MozMetricsColumns;
import uk.co.mivotor.seospider.tables.MozscapeTable;

/**
 * One row per url in moz_api. Insert binds the url, the status ordinal, the error, then one column
 * per MozMetricsItem.
 */
public class ImageLinksTable extends AbstractStatusTable {

  private static final Logger logger = LogManager.getLogger(ImageLinksTable.class);

  /**
   * Despite its name this feeds insertStatement. Its column order must match the parameter order
   * used in insert.
   */
  private static final String createSql = DbTableUtils.createTableSql("moz_api", MozMetricsColumns.getColumns());

  /**
   * SELECT * so that readRow can find status, error and every metric column by name.
   */
  private static final String selectSql = "SELECT * FROM moz_api WHERE " + MozMetricsColumns.urlColumn.getName() + " = ?";

  private static final String deleteSql = "DELETE FROM moz_api WHERE " + MozMetricsColumns.urlColumn.getName() + " = ?";

  private final LazyStatement insertStatement;

  private final LazyStatement selectStatement;

  private final LazyStatement deleteStatement;

  public ImageLinksTable(Connection connection, AtomicInteger updateCounter, Normaliser stringPool) {
    super(updateCounter, connection, stringPool);
    this.insertStatement = LazyStatement.of(this.connection, createSql);
    this.selectStatement = LazyStatement.of(this.connection, selectSql);
    this.deleteStatement = LazyStatement.of(this.connection, deleteSql);
  }

  @Override
  public final void createTable() {
    try {
      DbTableUtils.createTable(connection, "moz_api", MozMetricsColumns.getColumns());
      // exists, read and delete all filter on url alone, which this index serves.
      DbTableUtils.createIndex(connection, "moz_api_url_index", "moz_api", Collections.singletonList(MozMetricsColumns.urlColumn));
    } catch (SQLException e) {
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }
  }

  @Override
  final boolean exists(String encodedUrl) throws SQLException {
    // This shares selectStatement with read, so parameter 1 is rebound before each execution.
    selectStatement.get().setString(1, encodedUrl);
    return DbTableUtils.hasRows(selectStatement.get());
  }

  @Override
  final void update(String s, String fixedUpKey, ApiMetrics mozMetrics) {
    try {
      logger.debug("updateImpl()");
      // The UPDATE SQL depends on which metrics this ApiMetrics carries, so it is built and
      // prepared per call rather than cached.
      String updateSql = DbTableUtils.buildUpdateSql(
          "moz_api",
          MozMetricsColumns.getColumns(mozMetrics), MozMetricsColumns.urlColumn);
      logger.debug(() -> "updateSql: " + updateSql);
      // Closed at the end of this block, so no per-call statement outlives the update.
      try (PreparedStatement updateStatement = connection.prepareStatement(updateSql)) {
        // Binding order follows the column list: key, status ordinal, error, then one parameter
        // per metric starting at 4. With 3 metrics the WHERE key lands at parameter 7.
        updateStatement.setString(1, fixedUpKey);
        updateStatement.setInt(2, mozMetrics.getStatus().ordinal());
        updateStatement.setString(3, mozMetrics.getError());

        List<MozMetricsItem> mozMetricsColumns = MozMetricsColumns.selectedMetrics(mozMetrics);
        for (int i = 0; i < mozMetricsColumns.size(); i++) {
          // selectedMetrics must list metrics in the order getColumns(mozMetrics) put them in the
          // SET clause, or values land in the wrong columns.
          updateStatement.setObject(i + 4, mozMetrics.get(mozMetricsColumns.get(i).getApiName()));
        }

        // `WHERE` clauses
        updateStatement.setString(mozMetricsColumns.size() + 4, fixedUpKey);
        // The row count is discarded. An update that matches no row changes nothing and raises
        // nothing.
        updateStatement.executeUpdate();
      }
    } catch (Throwable x) {
      // Rethrows the original checked or unchecked exception unchanged, without wrapping it.
      throw sneakyThrow(x);
    }
  }
  
  @Override
  final int insert(String s, String fixedUpKey, ApiMetrics mozMetrics) {
    try {
      logger.debug(() -> "insertImpl()");
      insertStatement.get().setString(1, fixedUpKey);
      insertStatement.get().setInt(2, mozMetrics.getStatus().ordinal());
      insertStatement.get().setString(3, mozMetrics.getError());

      // Insert binds every MozMetricsItem in enum order from parameter 4, so the insert column
      // list must end with the metric columns in that same order.
      for (int i = 0; i < MozMetricsItem.values().length; i++) {
        // A metric missing from mozMetrics is bound as whatever get returns for it.
        Object value = mozMetrics.get(MozMetricsItem.values()[i].getApiName());
        insertStatement.get().setObject(i + 4, value);
      }
      return insertStatement.get().executeUpdate();
    } catch (Throwable x) {
      throw sneakyThrow(x);
    }
  }

  @Override
  final int delete(String fixedUpKey) throws SQLException {
    deleteStatement.get().setString(1, fixedUpKey);
    return deleteStatement.get().executeUpdate();
  }

  @Override
  ApiMetrics read(String fixedUpKey) throws SQLException {
    ApiMetrics mozMetrics = null;
    selectStatement.get().setString(1, fixedUpKey);
    try (ResultSet sqlResults = selectStatement.get().executeQuery()) {
      if (sqlResults.next()) {
        mozMetrics = readRow(sqlResults);
      }
    }
    return mozMetrics;
  }

  @Override
  ApiMetrics readRow(ResultSet sqlResults) throws SQLException {
    ApiMetrics mozMetrics = new ApiMetrics(normaliser);
    // Status is stored as an enum ordinal; reordering ApiRequestStatus would change the meaning of
    // stored rows.
    mozMetrics.put("SF_REQUEST_STATUS_KEY", ApiRequestStatus.values()[sqlResults.getInt(ColumnDefinitions.hostColumn.getName())]);
    // The error is read under the rowIdColumn name, which must be the column that holds the error
    // text.
    mozMetrics.put("SF_REQUEST_ERROR_KEY", sqlResults.getString(ColumnDefinitions.rowIdColumn.getName()));
    // Metric values are read only for success or unknown statuses; rows with other statuses carry
    // just the status and error.
    if (mozMetrics.isOk()) {
      for (MozMetricsItem metricItem : MozMetricsItem.values()) {
        Object metricValue;
        // Null columns are left out of the map, so a missing metric reads as absent rather than as
        // null.
        if ((metricValue = sqlResults.getObject(MozMetricsColumns.columnName(metricItem), metricItem.getDbType())) != null) {
          mozMetrics.put(metricItem.getApiName(), metricValue);
        }
      }
    }
    return mozMetrics;
  }

  @Override
  final String tableName() {
    return "moz_api";
  }

  @Override
  final String keyColumn() {
    return MozMetricsColumns.urlColumn.getName();
  }

  /**
   * Does nothing unless the legacy table exists. Rows are copied with upsert, so running it again
   * over existing data updates rows instead of duplicating them.
   */
  public final void migrateLegacyTable(Consumer<String> messageReporter) {
    String oldTableName = "mozscape_api";
    String newTableName;
    if (DbTableUtils.tableExists(connection, oldTableName)) {
      // newTableName is set only on this branch, the only path that uses it.
      messageReporter.accept(Messages.translate("dialog.dbupgrader.migratingtable", newTableName = "moz_api", oldTableName));

      // create (if does not exist) new Moz Metrics table
      if (!DbTableUtils.tableExists(connection, newTableName)) {
        createTable();
        logger.info("Created new table: {}", newTableName);
      }

      logger.info("Migrating old Mozscape data to new table: {}", newTableName);
      // Reads the legacy rows through the old table's own layout.
      AbstractStatusTable legacyTable = new MozscapeTable(connection, normaliser);
      MozscapeMetricsConverter mozMetricsMapper = new MozscapeMetricsConverter();
      Iterator<Map.Entry<String, ApiMetrics>> iter = legacyTable.selectAll();
      iter.forEachRemaining(entry -> {
        ApiMetrics value;
        // transferMetrics changes the value in place before it is stored in the new table.
        MozscapeMetricsConverter.transferMetrics(value = entry.getValue());
        put(entry.getKey(), value);
      });
      logger.info("Successfully migrated Mozscape data to new table: {}", newTableName);

      // drop legacy table
      try (Statement statement = connection.createStatement()) {
        // Failure here is logged as a warning only, so a migration whose copy has already
        // succeeded is not treated as fatal.
        DbTableUtils.executeQuietly(statement, oldTableName);
        logger.info("Dropped legacy Mozscape table: {}", oldTableName);
      } catch (SQLException e) {
        // WARN, not FATAL: by this point the data has already been copied.
        DbTableUtils.handleSqlException(Level.WARN, e);
      }
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable x) throws T {
    throw (T) x;
  }
}
