/*
 * Stores Google Analytics metrics per URL in the google_analytics table, with one text column per
 * metric header. It builds on the shared table logic in AbstractDbTable, which receives predicates
 * reporting whether the analytics config is connected and enabled. Inserts bind the address and
 * target column name, then each header's metric value in header order. Selects rebuild a Value by
 * creating a metric item per header and filling in those whose stored value is non-null. The three
 * prepared statements are bound to the inherited connection and reused across calls.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import lombok.SneakyThrows;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.googleanalytics.GAColumnHeader;
import seo.spider.googleanalytics.a.Headers;
import seo.spider.googleanalytics.metricitems.GAMetricItem;
import seo.spider.googleanalytics.metricitems.GAMetricItemFactory;
import uk.co.mivotor.db.utils.DbUtils;
import uk.co.mivotor.seospider.api.h.Value;
import uk.co.mivotor.seospider.storage.DbStorage;

public class GoogleAnalyticsTable extends AbstractDbTable {

  private static final Logger logger = LogManager.getLogger(GoogleAnalyticsTable.class);


  private static final String insertSql = DbUtils.insertSql(
      "google_analytics", GoogleAnalyticsColumns.getColumns());

  private static final String selectSql =
      "SELECT * FROM google_analytics WHERE " + GoogleAnalyticsColumns.KEY_COLUMN.name() + " = ?";

  private static final String deleteSql =
      "DELETE FROM google_analytics WHERE " + GoogleAnalyticsColumns.KEY_COLUMN.name() + " = ?";


  /**
   * Field initializers run after the superclass constructor returns, so these use the connection
   * value left in the inherited field.
   */
  private DbStatement insertStatement = DbStatement.of(connection, insertSql);

  private DbStatement selectStatement = DbStatement.of(connection, selectSql);

  private DbStatement deleteStatement = DbStatement.of(connection, deleteSql);


  public GoogleAnalyticsTable(
      Connection connection,
      Supplier<SpiderConfigPersistableState> configSupplier,
      AtomicInteger integer,
      DbStorage storage) {
    super(integer, connection, configSupplier,
        c -> c.getGoogleAnalyticsConfig().isConnected(),
        c -> c.getGoogleAnalyticsConfig().isEnabled(), storage);
  }


  @Override
  public final void createTable() {
    try {
      DbUtils.createTable(connection, "google_analytics",
          GoogleAnalyticsColumns.getColumns());

      DbUtils.createIndex(connection, "google_analytics_key_index",
          "google_analytics", Arrays.asList(GoogleAnalyticsColumns.KEY_COLUMN));
    } catch (SQLException ex) {
      DbUtils.logError(Level.FATAL, ex);
    }
  }


  @Override
  final String tableName() {
    return "google_analytics";
  }


  @Override
  final String keyColumnName() {
    // Key column name differs from KEY_COLUMN used in the SQL above: rows are iterated by the URL
    // key in the second column.
    return GoogleAnalyticsColumns.SECOND_COLUMN.name();
  }


  @Override
  final boolean deleteRowExists(String address) throws SQLException {
    // Existence is checked with the select statement on the key column, so this shares bound
    // parameters with selectImpl.
    selectStatement.get().setString(1, address);
    return DbUtils.exists(selectStatement.get());
  }


  @Override
  @SneakyThrows
  final int insertImpl(String targetColumnName, String address, Value item) {
    logger.debug("insertImpl()");

    // Parameters 1 and 2 take the address and target column name; metric values are bound from
    // parameter 3 onward, in the order of Headers.
    insertStatement.get().setString(1, address);
    insertStatement.get().setString(2, targetColumnName);

    List<GAColumnHeader> headers = Headers.get().columns();

    for (int i = 0; i < headers.size(); ++i) {
      GAColumnHeader header = headers.get(i);

      // A header with no metric in the item binds null for its column.
      GAMetricItem metric = (GAMetricItem) item.get(header.key());

      String value = null;

      if (metric != null) {
        value = metric.value();
      }

      // Each value passes through DbStrings.truncate with a limit of 4000 and a label naming the
      // header.
      insertStatement.get().setString(
          3 + i,
          DbStrings.truncate(value, 4000,
              "Google AnalyticsTableOperations " + header.label()));
    }

    return insertStatement.get().executeUpdate();
  }


  @Override
  final void updateImpl(String columnName, String address, Value item) {
    logger.debug("updateImpl()");
  }


  @Override
  final int deleteImpl(String address) throws SQLException {
    deleteStatement.get().setString(1, address);
    return deleteStatement.get().executeUpdate();
  }


  @Override
  Value selectImpl(String address) throws SQLException {
    Value item = null;

    selectStatement.get().setString(1, address);

    try (ResultSet resultSet = selectStatement.get().executeQuery()) {
      // Only the first matching row is read; with no match, null is returned.
      if (resultSet.next()) {
        item = createItem(resultSet);
      }
    }

    return item;
  }


  @Override
  Value createItem(ResultSet resultSet) throws SQLException {
    List<GAColumnHeader> headers = Headers.get().columns();

    Value value = new Value(storage);

    for (GAColumnHeader header : headers) {
      GAMetricItem metric = GAMetricItemFactory.create(header);
      // Each header maps to its column through GoogleAnalyticsColumns.toColumn, and headers whose
      // column holds null are left out of the Value instead of being stored empty.
      String v = resultSet.getString(GoogleAnalyticsColumns.toColumn(header).name());

      if (v != null) {
        metric.setValue(v);
        value.put(header.key(), metric);
      }
    }

    return value;
  }

}
