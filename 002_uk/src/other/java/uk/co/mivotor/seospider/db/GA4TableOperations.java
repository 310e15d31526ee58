/*
 * Stores GA4 metric results in the ga4 table, one row per entry id, and rebuilds response objects
 * from those rows. The constructor prepares the insert, select and delete statements once on the
 * inherited connection field. Every method then binds parameters into those shared statements
 * before executing them, so calls on one instance must not overlap. insert and parseRow walk the
 * same metrics list: insert binds each metric by position, while parseRow reads each one back by
 * column name.
 */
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

import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.api.ga4.metric_items.GA4MetricItem;

public class GA4TableOperations extends id1986286646 {

  private static final Logger LOG = LogManager.getLogger(GA4TableOperations.class);

  /**
   * Built by a helper from the table name and the full column list; the constructor uses it for
   * the insert statement, so insert fills its placeholders by position.
   */
  private static final String CREATE_SQL =
      uk.co.mivotor.db.utils.id142006137.id1986286646("ga4", id414690076.id1986286646());

  private static final String SELECT_SQL =
      "SELECT * FROM ga4 WHERE " + id414690076.ENTRY_ID.id1986286646() + " = ?";

  private static final String DELETE_SQL =
      "DELETE FROM ga4 WHERE " + id414690076.ENTRY_ID.id1986286646() + " = ?";

  private final id572319816 insertStatement;

  private final id572319816 selectStatement;

  private final id572319816 deleteStatement;

  public GA4TableOperations(
      final Connection connection,
      final Supplier<SpiderConfigPersistableState> configSupplier,
      final AtomicInteger insertions,
      final uk.co.mivotor.seospider.storage.id1310657467 databaseStore) {
    super(insertions, connection, configSupplier, state -> state.id1702790497().id142006137(),
        state -> state.id1702790497().id1986286646(), databaseStore);

    insertStatement = id572319816.id1986286646(id1986286646_2, CREATE_SQL);
    selectStatement = id572319816.id1986286646(id1986286646_2, SELECT_SQL);
    deleteStatement = id572319816.id1986286646(id1986286646_2, DELETE_SQL);
  }

  @Override
  public final void createTable() {
    // An SQLException is handed with Level.FATAL to a helper instead of being rethrown, so the
    // caller returns normally even when creation fails.
    try {
      uk.co.mivotor.db.utils.id142006137.id1986286646(id1986286646_2, "ga4", id414690076.id142006137());
      // The index covers ENTRY_ID, the column the select and delete statements filter on.
      uk.co.mivotor.db.utils.id142006137.id1986286646(id1986286646_2, "ga4_key_index", "ga4",
          List.of(id414690076.ENTRY_ID));
    } catch (final SQLException e) {
      uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
    }
  }

  @Override
  final String tableName() {
    return "ga4";
  }

  @Override
  final String keyColumn() {
    return id414690076.id142006137_2.id1986286646();
  }

  @Override
  final boolean tableExists(final String entryId) throws SQLException {
    // Reuses the select statement; the boolean comes from a helper given that statement once the
    // entry id is bound.
    selectStatement.id1986286646().setString(1, entryId);
    return uk.co.mivotor.db.utils.id142006137.id1986286646(selectStatement.id1986286646());
  }

  @Override
  @SneakyThrows
  final int insert(
      final String url,
      final String entryId,
      final uk.co.mivotor.seospider.api.h.id1986286646 response) {
    LOG.debug("insertImpl()");
    // Parameters 1 and 2 hold the entry id and URL; metric values follow from parameter 3.
    insertStatement.id1986286646().setString(1, entryId);
    insertStatement.id1986286646().setString(2, url);

    final List<GA4ColumnHeader> metrics = uk.co.mivotor.seospider.api.ga4.c.id1986286646.id1986286646().id142006137();
    // Metric i binds to parameter i + 3, for example index 0 to 3 and index 4 to 7, so this list's
    // order must match the column order of the insert SQL.
    for (int i = 0; i < metrics.size(); i++) {
      final GA4ColumnHeader metric = metrics.get(i);
      final GA4MetricItem item = (GA4MetricItem) response.id1986286646(metric.id142006137());
      // A metric missing from the response is written as null, and parseRow later skips null
      // columns.
      final String rawMetricData = item != null ? item.getDbString() : null;

      // The helper receives the raw value, 4000, and a label made of this class name and the
      // metric's value.
      final String metricData =
          id981921641.id142006137(rawMetricData, 4000,
              "GA4TableOperations" + metric.id185793919());

      insertStatement.id1986286646().setString(i + 3, metricData);
    }

    return insertStatement.id1986286646().executeUpdate();
  }

  @Override
  final void update(final String url, final String entryId, final uk.co.mivotor.seospider.api.h.id1986286646 response) {
    // No updates for GA4 API
  }

  @Override
  final int delete(final String entryId) throws SQLException {
    deleteStatement.id1986286646().setString(1, entryId);
    return deleteStatement.id1986286646().executeUpdate();
  }

  @Override
  uk.co.mivotor.seospider.api.h.id1986286646 select(final String entryId) throws SQLException {
    // Stays null when no row matches; when several rows match, only the first is parsed.
    uk.co.mivotor.seospider.api.h.id1986286646 response = null;

    selectStatement.id1986286646().setString(1, entryId);
    try (final ResultSet resultSet = selectStatement.id1986286646().executeQuery()) {
      if (resultSet.next()) {
        response = parseRow(resultSet);
      }
    }

    return response;
  }

  @Override
  uk.co.mivotor.seospider.api.h.id1986286646 parseRow(final ResultSet resultSet) throws SQLException {
    final List<GA4ColumnHeader> metrics = uk.co.mivotor.seospider.api.ga4.c.id1986286646.id1986286646().id142006137();

    final uk.co.mivotor.seospider.api.h.id1986286646 response
        = new uk.co.mivotor.seospider.api.h.id1986286646(id142006137_2);

    for (final GA4ColumnHeader metric : metrics) {
      final GA4MetricItem item
          = uk.co.mivotor.seospider.api.ga4.metric_items.id1986286646.id1986286646(metric);

      // Columns are read by name, so the read order here does not depend on the insert's parameter
      // positions.
      final String metricData = resultSet.getString(id414690076.id1986286646(metric));

      // A null column leaves the metric out of the response; the fresh item is only parsed and
      // stored when data exists.
      if (metricData != null) {
        item.parse(metricData);
        response.id1986286646(metric.id142006137(), item);
      }
    }

    return response;
  }
}
