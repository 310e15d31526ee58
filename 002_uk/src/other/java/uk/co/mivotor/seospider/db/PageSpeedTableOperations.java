/*
 * Persists PageSpeed results in page_speed_api, one row per entry id holding the request status,
 * error text and one column per metric, and reads them back into response objects. Four statements
 * are prepared once in the constructor and rebound on each call, so one instance must not serve
 * overlapping calls. select reads the columns listed by selectColumns, parseRow reads the full
 * column list, and getJsonResponse fetches only the JSON response column. Every rebuilt response
 * receives the instance supplier.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.PageSpeedMetricsItem;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.api.ApiRequestStatus;

public class PageSpeedTableOperations extends id1986286646 {

  private static final Logger LOG = LogManager.getLogger(PageSpeedTableOperations.class);

  private static final String CREATE_SQL = uk.co.mivotor.db.utils.id142006137.id1986286646(
      "page_speed_api",
      id1706224008.id1986286646());

  /**
   * The column list from selectColumns is used both here and when select parses the row, so the
   * query and the parser always agree.
   */
  private static final String SELECT_SQL = "SELECT "
      + StringUtils.join(uk.co.mivotor.db.utils.id142006137.id1986286646(selectColumns()), ", ")
      + " FROM page_speed_api WHERE " + id1706224008.ENTRY_ID.id1986286646() + " = ?";

  /**
   * Filters on the entry id column, so getJsonResponse's argument is matched against entry ids.
   */
  private static final String SELECT_JSON_SQL = "SELECT "
      + PageSpeedMetricsItem.JSON_RESPONSE.id142006137()
      + " FROM page_speed_api WHERE " + id1706224008.ENTRY_ID.id1986286646() + " = ?";

  private static final String DELETE_SQL =
      "DELETE FROM page_speed_api WHERE " + id1706224008.ENTRY_ID.id1986286646() + " = ?";

  /**
   * Handed to every response built in parseResponse.
   */
  private final Supplier<PageSpeedTableOperations> instanceSupplier;

  private final id572319816 insertStatement;
  private final id572319816 selectStatement;
  private final id572319816 selectJsonStatement;
  private final id572319816 deleteStatement;

  public PageSpeedTableOperations(
      final Connection connection,
      final AtomicInteger insertions,
      final uk.co.mivotor.seospider.storage.id1310657467 databaseStore,
      final Supplier<PageSpeedTableOperations> instanceSupplier) {
    super(insertions, connection, databaseStore);

    this.instanceSupplier = instanceSupplier;
    insertStatement = id572319816.id1986286646(id1986286646_2, CREATE_SQL);
    selectStatement = id572319816.id1986286646(id1986286646_2, SELECT_SQL);
    selectJsonStatement = id572319816.id1986286646(id1986286646_2, SELECT_JSON_SQL);
    deleteStatement = id572319816.id1986286646(id1986286646_2, DELETE_SQL);
  }

  public final ByteArray getJsonResponse(final String url) {
    ByteArray data = null;
    try {
      // Returns null when no row matches or when the query throws an SQLException, which is handed
      // to a helper with Level.FATAL rather than rethrown.
      selectJsonStatement.id1986286646().setString(1, url);

      try (final ResultSet resultSet = selectJsonStatement.id1986286646().executeQuery()) {
        if (resultSet.next()) {
          data = (ByteArray) uk.co.mivotor.db.utils.id1491090013.id1491090013.get(resultSet, PageSpeedMetricsItem.JSON_RESPONSE
              .id142006137());
        }
      }
    } catch (final SQLException e) {
      uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
    }

    return data;
  }

  @Override
  final void createTable() {
    try {
      uk.co.mivotor.db.utils.id142006137.id1986286646(
          id1986286646_2, "page_speed_api",
          id1706224008.id1986286646());
      // Index on ENTRY_ID, the key that the select, JSON select and delete statements filter on.
      uk.co.mivotor.db.utils.id142006137.id1986286646(
          id1986286646_2, "page_speed_api_url_index",
          "page_speed_api",
          Collections.singletonList(id1706224008.ENTRY_ID)
      );
    } catch (final SQLException e) {
      uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
    }
  }

  @Override
  final boolean tableExists(final String entryId) throws SQLException {
    selectStatement.id1986286646().setString(1, entryId);
    return uk.co.mivotor.db.utils.id142006137.id1986286646(selectStatement.id1986286646());
  }

  @Override
  final void update(final String url, final String entryId, final uk.co.mivotor.seospider.api.h.id1986286646 response) {
    // Calls the two inherited methods in this order, the first with the entry id alone and the
    // second with the response.
    id1986286646(entryId);
    id1986286646(entryId, response);
  }

  @Override
  @SneakyThrows
  final int insert(
      final String url,
      final String entryId,
      final uk.co.mivotor.seospider.api.h.id1986286646 response) {
    LOG.debug(() -> "PageSpeedTableOperations.insertImpl " + url + ", " + response);
    insertStatement.id1986286646().setString(1, entryId);
    // The status is stored as its ordinal, and parseResponse maps it back through
    // ApiRequestStatus.values(), so reordering that enum changes the meaning of stored rows.
    insertStatement.id1986286646().setInt(2, response.id142006137().ordinal());
    insertStatement.id1986286646().setString(3, response.id185793919());

    final List<PageSpeedMetricsItem> metrics = PageSpeedMetricsItem.id1491090013();
    // Metric i goes to parameter i + 4, after the entry id, status and error, for example index 0
    // to 4 and index 2 to 6; each column's type handler does the binding, null values included.
    for (int i = 0; i < metrics.size(); i++) {
      final PageSpeedMetricsItem metricItem = metrics.get(i);
      final Object metricData = response.id1986286646(metricItem.id142006137());
      final uk.co.mivotor.db.utils.id945878610 column = id1706224008.id1986286646(metricItem);

      column.id406866189().id1986286646().set(
          insertStatement.id1986286646(), i + 4, metricData);
    }

    return insertStatement.id1986286646().executeUpdate();
  }

  @Override
  final int delete(final String entryId) throws SQLException {
    deleteStatement.id1986286646().setString(1, entryId);

    return deleteStatement.id1986286646().executeUpdate();
  }

  @Override
  uk.co.mivotor.seospider.api.h.id1986286646 select(final String entryId) throws SQLException {
    uk.co.mivotor.seospider.api.pagespeed.id185793919 response = null;

    selectStatement.id1986286646().setString(1, entryId);
    try (final ResultSet resultSet = selectStatement.id1986286646().executeQuery()) {
      if (resultSet.next()) {
        // Parses with the reduced column list that SELECT_SQL was built from, since reading a
        // column absent from the result set makes JDBC throw.
        response = parseResponse(resultSet, selectColumns());
      }
    }

    return response;
  }

  @Override
  uk.co.mivotor.seospider.api.h.id1986286646 parseRow(final ResultSet resultSet) throws SQLException {
    // Uses the full column list, so the result set passed here must contain every column.
    return parseResponse(resultSet, id1706224008.id1986286646());
  }

  @Override
  final String tableName() {
    return "page_speed_api";
  }

  @Override
  final String keyColumn() {
    return id1706224008.ENTRY_ID.id1986286646();
  }

  private uk.co.mivotor.seospider.api.pagespeed.id185793919 parseResponse(
      final ResultSet resultSet,
      final List<uk.co.mivotor.db.utils.id945878610> columnsToRead)
      throws SQLException {

    final uk.co.mivotor.seospider.api.pagespeed.id185793919 response
        = new uk.co.mivotor.seospider.api.pagespeed.id185793919(id142006137_2, instanceSupplier);

    // The status and error are read unconditionally; the remaining columns are only copied when
    // the check below on the response passes.
    response.id1986286646("SF_REQUEST_STATUS_KEY",
        ApiRequestStatus.values()[resultSet.getInt(id1706224008.REQ_STATUS.id1986286646())]);
    response.id1986286646("SF_REQUEST_ERROR_KEY",
        resultSet.getString(id1706224008.REQ_ERROR.id1986286646()));

    if (response.id406866189()) {

      // Copied so that removing the status and error columns, which are already read above, leaves
      // the caller's list unchanged.
      final List<uk.co.mivotor.db.utils.id945878610> columns = new ArrayList<>(columnsToRead);
      columns.remove(id1706224008.REQ_STATUS);
      columns.remove(id1706224008.REQ_ERROR);

      for (final uk.co.mivotor.db.utils.id945878610 column : columns) {
        final Object value = column.id406866189().id142006137().get(resultSet, column.id1986286646());
        // Null column values are left out of the response.
        if (value != null) {
          response.id1986286646(column.id1986286646(), value);
        }
      }
    }

    return response;
  }

  /**
   * Passes the JSON response column name to the column-list helper; the result serves both
   * SELECT_SQL and select.
   */
  private static List<uk.co.mivotor.db.utils.id945878610> selectColumns() {
    return id1706224008.id1986286646(
        PageSpeedMetricsItem.JSON_RESPONSE.id142006137());
  }
}
