/*
 * Persists Ahrefs API metrics for a page in the ahrefs_api table, with one row per encoded URL.
 * Each row starts with the key, the request status stored as its ApiRequestStatus ordinal, and the
 * error text; metric columns follow from parameter 4. Inserts and reads walk every
 * AhrefsMetricsItem in declaration order, while updates bind only the subset that
 * AhrefsColumns.filterMetrics picks. Cached statements are fetched with forCurrentThread() before
 * each bind and again before executing, so the code relies on repeated calls in one thread
 * returning the same statement.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.SneakyThrows;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.AhrefsMetricsItem;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.api.ApiRequestStatus;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

public class AhrefsApiTable extends AbstractStatusTable {
  private static final Logger logger = LogManager.getLogger(AhrefsApiTable.class);
  private static final String insertSql = DbTableUtils.createTableSql("ahrefs_api", AhrefsColumns.getColumns());
  private static final String selectSql = SqlBuilder.create().selectAll().from("ahrefs_api").where(AhrefsColumns.PAGE_ID.getName() + " = ?").build();
  private static final String deleteSql = SqlBuilder.create().deleteFrom("ahrefs_api").where(AhrefsColumns.PAGE_ID.getName() + " = ?").build();
  private final StatementCache insertStatement;
  private final StatementCache selectStatement;
  private final StatementCache deleteStatement;

  public AhrefsApiTable(Connection connection, AtomicInteger sequence, Normaliser normaliser) {
    super(sequence, connection, normaliser);
    this.insertStatement = StatementCache.create(this.connection, insertSql);
    this.selectStatement = StatementCache.create(this.connection, selectSql);
    this.deleteStatement = StatementCache.create(this.connection, deleteSql);
  }

  @Override
  public final void createTable() {
    try {
      // Failures go to handleSqlException at FATAL level instead of being declared to the caller.
      DbTableUtils.createTable(this.connection, "ahrefs_api", AhrefsColumns.copyColumns());
      DbTableUtils.createIndex(this.connection, "ahrefs_api_url_index", "ahrefs_api", Collections.singletonList(AhrefsColumns.PAGE_ID));
    } catch (SQLException e) {
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }

  }

  @Override
  final boolean exists(String id) throws SQLException {
    this.selectStatement.forCurrentThread().setString(1, id);
    return DbTableUtils.hasRows(this.selectStatement.forCurrentThread());
  }

  @Override
  @SneakyThrows
  final void update(String url, String encodedUrl, ApiMetrics metrics) {
    logger.debug(() -> "updateImpl()");
    // The column list depends on the metrics, so the SQL is built on every call. The statement is
    // then prepared fresh and closed by try-with-resources instead of being cached.
    String updateSql = DbTableUtils.buildUpdateSql("ahrefs_api", AhrefsColumns.getColumnsFor(metrics), AhrefsColumns.PAGE_ID);
    logger.debug(() -> "updateSql: " + updateSql);
    try (PreparedStatement updateStatement = this.connection.prepareStatement(updateSql)) {
      updateStatement.setString(1, encodedUrl);
      updateStatement.setInt(2, metrics.getStatus().ordinal());
      updateStatement.setString(3, metrics.getError());
      // Bind order must match the columns from getColumnsFor: metric values start at 4, so with
      // two filtered items they take 4 and 5.
      List<AhrefsMetricsItem> metricsFilter = AhrefsColumns.filterMetrics(metrics);
      for (int i = 0; i < metricsFilter.size(); ++i) {
        updateStatement.setObject(i + 4, metrics.get(metricsFilter.get(i).getApiName()));
      }

      // The key repeats as the last parameter for the WHERE clause; with two filtered items it
      // lands at 6.
      updateStatement.setString(metricsFilter.size() + 4, encodedUrl);
      updateStatement.executeUpdate();
    }
  }

  @Override
  final int insert(String url, String encodedUrl, ApiMetrics metrics) throws SQLException {
    this.insertStatement.forCurrentThread().setString(1, encodedUrl);
    this.insertStatement.forCurrentThread().setInt(2, metrics.getStatus().ordinal());
    this.insertStatement.forCurrentThread().setString(3, metrics.getError());

    // Every item is bound in enum order from parameter 4, so the first item goes to 4 and the
    // tenth to 13. The insert SQL's columns have to follow the same order.
    for (int i = 0; i < AhrefsMetricsItem.values().length; ++i) {
      Object value = metrics.get(AhrefsMetricsItem.values()[i].getApiName());
      this.insertStatement.forCurrentThread().setObject(i + 4, value);
    }

    return this.insertStatement.forCurrentThread().executeUpdate();
  }

  @Override
  final int delete(String id) throws SQLException {
    this.deleteStatement.forCurrentThread().setString(1, id);
    return this.deleteStatement.forCurrentThread().executeUpdate();
  }

  @Override
  ApiMetrics read(String id) throws SQLException {
    // Stays null when no row has this key; only the first row is used.
    ApiMetrics metrics = null;
    this.selectStatement.forCurrentThread().setString(1, id);
    try (ResultSet resultSet = this.selectStatement.forCurrentThread().executeQuery()) {
      if (resultSet.next()) {
        metrics = this.readRow(resultSet);
      }
    }

    return metrics;
  }

  @Override
  ApiMetrics readRow(ResultSet resultSet) throws SQLException {
    ApiMetrics metrics;
    (metrics = new ApiMetrics(this.normaliser)).put("SF_REQUEST_STATUS_KEY", ApiRequestStatus.values()[resultSet.getInt(UrlColumns.requestStatusColumn.getName())]);
    metrics.put("SF_REQUEST_ERROR_KEY", resultSet.getString(UrlColumns.requestErrorColumn.getName()));
    // Metric columns are read only for OK rows; any other row yields just status and error.
    if (metrics.isOk()) {
      for (int i = 0; i < AhrefsMetricsItem.values().length; ++i) {
        AhrefsMetricsItem item = AhrefsMetricsItem.values()[i];
        Object o;
        // NULL columns are skipped, so a metric missing from the row stays absent from the map
        // rather than being mapped to null.
        if ((o = getNullableObject(resultSet, AhrefsColumns.getMetricColumnName(item), item.getColType())) != null) {
          metrics.put(item.getApiName(), o);
        }
      }
    }

    return metrics;
  }

  @Override
  final String tableName() {
    return "ahrefs_api";
  }

  @Override
  final String keyColumn() {
    return AhrefsColumns.PAGE_ID.getName();
  }
}
