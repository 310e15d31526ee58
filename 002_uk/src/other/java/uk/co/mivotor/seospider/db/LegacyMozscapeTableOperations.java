/*
 * Wraps the mozscape_api table so that rows can be deleted by entry id and turned back into
 * response objects. Creating, checking, selecting, inserting and updating all throw
 * IllegalStateException, so callers must only ever ask this table to delete. The delete statement
 * is prepared once in the constructor and rebound on each call, which means one instance must not
 * serve overlapping deletes.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import seo.spider.columndata.MozscapeMetricsItem;

/**
 * Operations for the legacy mozscape_api table.
 * <p>
 * Only deleting rows is supported; every other operation throws an {@link IllegalStateException}.
 */
public final class LegacyMozscapeTableOperations extends id1986286646 {

  private static final String DELETE_SQL = "DELETE FROM mozscape_api WHERE " + id2025925783.ENTRY_ID.id1986286646() + " = ?";
  private final id572319816 deleteStatement;

  public LegacyMozscapeTableOperations(
      final Connection connection,
      final uk.co.mivotor.seospider.storage.id1310657467 databaseStore) {
    // A fresh AtomicInteger is passed here, so this table does not share an insertion counter with
    // the other table operations.
    super(new AtomicInteger(), connection, databaseStore);
    this.deleteStatement = id572319816.id1986286646(id1986286646_2, DELETE_SQL);
  }

  @Override
  public final void createTable() {
    throw new IllegalStateException("Legacy Mozscape table should never be created");
  }

  @Override
  final boolean tableExists(final String entryId) {
    throw new IllegalStateException("Legacy Mozscape table should never be used");
  }

  @Override
  final void update(final String url, final String entryId, final uk.co.mivotor.seospider.api.h.id1986286646 response) {
    throw new IllegalStateException("Legacy Mozscape table should never be updated");
  }

  @Override
  final int insert(final String url, final String entryId, final uk.co.mivotor.seospider.api.h.id1986286646 response) {
    throw new IllegalStateException("Legacy Mozscape table should never be inserted into");
  }

  @Override
  final int delete(final String entryId) throws SQLException {
    deleteStatement.id1986286646().setString(1, entryId);
    return deleteStatement.id1986286646().executeUpdate();
  }

  @Override
  final uk.co.mivotor.seospider.api.h.id1986286646 select(final String entryId) {
    throw new IllegalStateException("Legacy Mozscape table should never be used");
  }

  @Override
  final uk.co.mivotor.seospider.api.h.id1986286646 parseRow(final ResultSet resultSet) throws SQLException {
    final List<MozscapeMetricsItem> mozMetrics = Arrays.asList(MozscapeMetricsItem.values());
    final uk.co.mivotor.seospider.api.h.id1986286646 response
        = new uk.co.mivotor.seospider.api.h.id1986286646(id142006137_2);

    // Columns are only read when this check on the new response passes; otherwise the response is
    // returned as constructed.
    if (response.id406866189()) {
      for (int i = 0; i < mozMetrics.size(); i++) {
        final MozscapeMetricsItem mozMetric = mozMetrics.get(i);
        // Each MozscapeMetricsItem constant gives both a column and the Java type passed to
        // getObject; null values are not stored, so absent metrics stay out of the response.
        final Object value = resultSet.getObject(id2025925783.id1986286646(mozMetric), mozMetric.id142006137());
        if (value != null) {
          response.id1986286646(mozMetric.id1986286646(), value);
        }
      }
    }

    return response;
  }

  @Override
  final String tableName() {
    return "mozscape_api";
  }

  @Override
  final String keyColumn() {
    return id2025925783.ENTRY_ID.id1986286646();
  }
}
