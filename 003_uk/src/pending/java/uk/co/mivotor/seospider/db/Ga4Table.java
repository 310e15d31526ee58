package uk.co.mivotor.seospider.db;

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

import uk.co.mivotor.db.utils.SqlHelper;
import uk.co.mivotor.seospider.api.ga4.columns.DefaultColumnHeaders;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.api.ga4.metric_items.GA4MetricItem;
import uk.co.mivotor.seospider.api.ga4.metric_items.MetricItemFactory;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.storage.StringPool;

public class Ga4Table extends AbstractDbTable {
  private static final Logger LOGGER = LogManager.getLogger(Ga4Table.class);
  private static final String CREATE_SQL = SqlHelper.buildInsertSql("ga4", Ga4Columns.getColumns());
  private static final String SELECT_SQL = "SELECT * FROM ga4 WHERE "
      + Ga4Columns.ga4KeyColumn.getName() + " = ?";
  private static final String DELETE_SQL = "DELETE FROM ga4 WHERE "
      + Ga4Columns.ga4KeyColumn.getName() + " = ?";


  private final LazyStatement insertStatement;
  private final LazyStatement selectStatement;
  private final LazyStatement deleteStatement;

  public Ga4Table(Connection connection,
      Supplier<SpiderConfigPersistableState> configSupplier, AtomicInteger rowIdSupplier,
      StringPool storage) {
    // The config lambdas are read through the supplier, so max rows and order columns follow the
    // current configuration.
    super(rowIdSupplier, connection, configSupplier,
        state -> state.getGA4Config().getMaxRows(), state -> state.getGA4Config().getOrderColumns(),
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
      SqlHelper.createTable(connection, "ga4", Ga4Columns.getMutableColumns());
      SqlHelper.createIndex(connection, "ga4_key_index", "ga4",
          List.of(Ga4Columns.ga4KeyColumn));
    } catch (SQLException e) {
      SqlHelper.handleSqlException(Level.FATAL, e);
    }
  }

  @Override
  final String getTableName() {
    return "ga4";
  }

  @Override
  final String getOrderBy() {
    // Rows are ordered by the shared key column, not by the ga4 key used for lookups.
    return Ga4Columns.sharedKeyColumn.getName();
  }

  @Override
  final boolean exists(final String key) throws SQLException {
    selectStatement.get().setString(1, key);
    return SqlHelper.hasRows(selectStatement.get());
  }

  @Override
  @SneakyThrows
  final int insertRow(final String key, String url, final ApiMetrics rowStorage) {
    LOGGER.debug("insertImpl()");
    insertStatement.get().setString(1, url);
    insertStatement.get().setString(2, key);
    var headers = DefaultColumnHeaders.buildHeaders().getHeaders();
    // metric columns follow the url and key parameters
    for (int i = 0; i < headers.size(); i++) {
      GA4ColumnHeader ga4Header = headers.get(i);
      GA4MetricItem item = rowStorage.get(ga4Header.getApiKey());
      // A metric absent from rowStorage is bound as null, which mapRow later skips, so the row
      // reads back without that metric.
      String strValue = item != null ? item.getStringValue() : null;
      insertStatement.get().setString(
          i + 3,
          TextTruncator.emptyIfTooLong(
              strValue,
              4000,
              "GA4TableOperations" + ga4Header.getDisplayName())
        );
    }

    return insertStatement.get().executeUpdate();
  }


  @Override
  final void updateRow(String key, String url, ApiMetrics spiderUrlData) {
  }

  @Override
  final int deleteRow(String key) throws SQLException {
    deleteStatement.get().setString(1, key);
    return deleteStatement.get().executeUpdate();
  }

  /**
   * Returns null when no row has this key, and only the first row when several do.
   */
  @Override
  ApiMetrics readRow(String key) throws SQLException {
    ApiMetrics familyDtoMap = null;
    selectStatement.get().setString(1, key);
    try (ResultSet rs = selectStatement.get().executeQuery()) {
      if (rs.next()) {
        familyDtoMap = mapRow(rs);
      }
    }
    return familyDtoMap;
  }

  @Override
  ApiMetrics mapRow(ResultSet rs) throws SQLException {
    var h = DefaultColumnHeaders.buildHeaders().getHeaders();
    ApiMetrics metrics = new ApiMetrics(storage);

    for (GA4ColumnHeader header : h) {
      // Headers must be built in the same order and with the same names as at insert time, or
      // columns resolve to the wrong metric.
      GA4MetricItem item = MetricItemFactory.create(header);
      String value = rs.getString(Ga4Columns.toColumnName(header));
      if (value != null) {
        item.setValue(value);
        metrics.put(header.getApiKey(), item);
      }
    }

    return metrics;
  }
}
