package uk.co.mivotor.seospider.tables;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import lombok.SneakyThrows;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.db.LazyStatement;
import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.api.ga4.columns.DefaultColumnHeaders;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.api.ga4.metric_items.GA4MetricItem;
import uk.co.mivotor.seospider.api.ga4.metric_items.MetricItemFactory;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.tables.AbstractStatusTable;
import uk.co.mivotor.seospider.tables.GA4Columns;
import uk.co.mivotor.seospider.tables.Truncator;

/**
 * Stores GA4 metrics in the ga4 table: the url, then the key, then one column per default GA4
 * header.
 */
public class SearchAnalyticsTable extends AbstractStatusTable {
  private static final Logger LOGGER = LogManager.getLogger(SearchAnalyticsTable.class);
  private static final String CREATE_SQL = DbTableUtils.createTableSql("ga4", GA4Columns.getColumns());
  private static final String SELECT_SQL = "SELECT * FROM ga4 WHERE "
      + GA4Columns.keyColumn.getName() + " = ?";
  private static final String DELETE_SQL = "DELETE FROM ga4 WHERE "
      + GA4Columns.keyColumn.getName() + " = ?";


  private final LazyStatement insertStatement;
  private final LazyStatement selectStatement;
  private final LazyStatement deleteStatement;

  public SearchAnalyticsTable(Connection connection,
      Supplier<SpiderConfigPersistableState> configSupplier, AtomicInteger rowIdSupplier,
      Normaliser storage) {
    // The config lambdas are read through the supplier, so the URL case and trailing slash options
    // follow the current configuration.
    super(rowIdSupplier, connection, configSupplier,
        state -> state.getGA4Config().isIgnoreUrlCase(), state -> state.getGA4Config().isIgnoreUrlTrailingSlash(),
        storage);
    insertStatement = LazyStatement.of(connection, CREATE_SQL);
    selectStatement = LazyStatement.of(connection, SELECT_SQL);
    deleteStatement = LazyStatement.of(connection, DELETE_SQL);

  }

  @Override
  public final void createTable() {
    try {
      // Created from the mutable column list, unlike the insert SQL built from getColumns(); the
      // two lists must agree in count and order or insertRow's parameter indexes drift.
      DbTableUtils.createTable(connection, "ga4", GA4Columns.getMutableColumns());
      // The index on the key column backs the lookups in SELECT_SQL and the deletes in DELETE_SQL.
      DbTableUtils.createIndex(connection, "ga4_key_index", "ga4",
          List.of(GA4Columns.keyColumn));
    } catch (SQLException e) {
      // A failure to create the table or the index is passed on at FATAL level.
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }
  }

  @Override
  final String tableName() {
    return "ga4";
  }

  @Override
  final String keyColumn() {
    // Rows are ordered by the shared key column, not by the ga4 key used for lookups.
    return GA4Columns.urlColumn.getName();
  }

  @Override
  final boolean exists(final String key) throws SQLException {
    // exists and read share selectStatement, so each call binds its own key before running it.
    selectStatement.get().setString(1, key);
    return DbTableUtils.hasRows(selectStatement.get());
  }

  @Override
  @SneakyThrows
  final int insert(final String key, String url, final ApiMetrics rowStorage) {
    LOGGER.debug("insertImpl()");
    insertStatement.get().setString(1, url);
    insertStatement.get().setString(2, key);
    // Headers are rebuilt on every insert, and their order sets the parameter index each metric
    // binds to.
    var headers = DefaultColumnHeaders.buildHeaders().getHeaders();
    // metric columns follow the url and key parameters
    for (int i = 0; i < headers.size(); i++) {
      GA4ColumnHeader ga4Header = headers.get(i);
      // The stored item is cast to GA4MetricItem, so any other item type under a GA name throws
      // ClassCastException.
      GA4MetricItem item = (GA4MetricItem) rowStorage.get(ga4Header.getGaName());
      // A metric absent from rowStorage is bound as null, which mapRow later skips, so the row
      // reads back without that metric.
      String strValue = item != null ? item.getValue() : null;
      // For example, with three headers the metrics bind to parameters 3, 4 and 5.
      insertStatement.get().setString(
          i + 3,
          Truncator.blankIfTooLong(
              strValue,
              4000,
              "GA4TableOperations" + ga4Header.getFriendlyName())
        );
    }

    // Returns the JDBC update count for the statement.
    return insertStatement.get().executeUpdate();
  }


  @Override
  final void update(String key, String url, ApiMetrics spiderUrlData) {
  }

  @Override
  final int delete(String key) throws SQLException {
    deleteStatement.get().setString(1, key);
    // Returns how many rows had this key, which is 0 when there were none.
    return deleteStatement.get().executeUpdate();
  }

  /**
   * Returns null when no row has this key, and only the first row when several do.
   */
  @Override
  ApiMetrics read(String key) throws SQLException {
    ApiMetrics familyDtoMap = null;
    selectStatement.get().setString(1, key);
    try (ResultSet rs = selectStatement.get().executeQuery()) {
      if (rs.next()) {
        familyDtoMap = readRow(rs);
      }
    }
    return familyDtoMap;
  }

  /**
   * Builds metrics from the row the cursor is on; the caller must already have moved it there with
   * next().
   */
  @Override
  ApiMetrics readRow(ResultSet rs) throws SQLException {
    var h = DefaultColumnHeaders.buildHeaders().getHeaders();
    ApiMetrics metrics = new ApiMetrics(normaliser);

    for (GA4ColumnHeader header : h) {
      // Headers must be built in the same order and with the same names as at insert time, or
      // columns resolve to the wrong metric.
      GA4MetricItem item = MetricItemFactory.create(header);
      String value = rs.getString(GA4Columns.getColumnName(header));
      if (value != null) {
        item.setValue(value);
        metrics.put(header.getGaName(), item);
      }
    }

    return metrics;
  }
}
