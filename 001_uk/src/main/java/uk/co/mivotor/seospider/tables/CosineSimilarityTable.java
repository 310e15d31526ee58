/*
 * Keeps one row per normalised URL in the cosine_similarity table, holding its closest URL, a
 * similarity score and a count of similar URLs, and turns rows back into ApiMetrics maps. Lookups
 * bind the URL to selectStatement, while insert binds four values to insertStatement and runs it.
 * Each statement comes from a StatementCache and is fetched through forCurrentThread for every
 * bind and execute. Updates and deletes are rejected, so rows can only be added and read.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.Level;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

public final class CosineSimilarityTable extends AbstractStatusTable
{

  private static final String CREATE_SQL = DbTableUtils.createTableSql("cosine_similarity", ClosestUrlColumns.getColumns());
  /**
   * Selects the URL, closest URL, score and similar-URL count for the one URL bound to the single
   * parameter; exists and read use it through selectStatement.
   */
  private static final String INSERT_SQL = SqlBuilder
      .create().selectList(DbTableUtils.getColumnNames(List.of(ClosestUrlColumns.urlColumn, ClosestUrlColumns.closestUrl, ClosestUrlColumns.score, ClosestUrlColumns.similarUrls)))
      .from("cosine_similarity").where(ClosestUrlColumns.urlColumn.getName() + " = ?")
      .build();
  /**
   * Field initialisers run after the super constructor call, so they see the connection the
   * superclass holds.
   */
  private final StatementCache insertStatement = StatementCache.create(connection, CREATE_SQL);
  private final StatementCache selectStatement = StatementCache.create(connection, INSERT_SQL);

  public CosineSimilarityTable(final Connection connection, final AtomicInteger idCounter,
      final Normaliser normaliser) {
    super(idCounter, connection, normaliser);
  }

  @Override
  final void createTable() {
    try {
      DbTableUtils.createTable(connection, "cosine_similarity", ClosestUrlColumns.getColumns());
      // The index covers the URL column, which every lookup in this table filters on; failures are
      // reported at FATAL level.
      DbTableUtils.createIndex(connection, "cosine_similarity_url_index", "cosine_similarity", List.of(ClosestUrlColumns.urlColumn));
    } catch (final SQLException e) {
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }
  }

  @Override
  final boolean exists(final String fixedUrl) throws SQLException {
    // exists and read share selectStatement, so the parameter must be bound right before the
    // statement is executed in the same call.
    selectStatement.forCurrentThread().setString(1, fixedUrl);
    return DbTableUtils.hasRows(selectStatement.forCurrentThread());
  }

  @Override
  final int insert(final String url, final String fixedUrl, final ApiMetrics metrics) throws SQLException {
    insertStatement.forCurrentThread().setString(1, fixedUrl);
    // Each metric falls back to a default when it is absent: an empty string, 0.0 and 0. A metrics
    // map holding only a closest URL stores that URL with score 0.0 and count 0. A present value
    // that is not a String, Double or Integer respectively throws ClassCastException.
    String closestUrl = "";
    {
      Object closestUrlValue;
      if ((closestUrlValue = metrics.get(ClosestUrlColumns.closestUrl
          .getName())) != null) {
        closestUrl = (String) closestUrlValue;
      }
    }
    insertStatement.forCurrentThread().setString(2, closestUrl);
    double score = 0.0;
    {
      Object scoreValue;
      if ((scoreValue = metrics.get(ClosestUrlColumns.score
          .getName())) != null) {
        score = ((Double) scoreValue).doubleValue();
      }
    }
    insertStatement.forCurrentThread().setDouble(3, score);
    int similarUrls = 0;
    {
      Object similarUrlsValue;
      if ((similarUrlsValue = metrics.get(ClosestUrlColumns.similarUrls
          .getName())) != null) {
        similarUrls = ((Integer) similarUrlsValue).intValue();
      }
    }
    insertStatement.forCurrentThread().setDouble(4, similarUrls);
    // Returns the JDBC update count of the executed statement.
    return insertStatement.forCurrentThread().executeUpdate();
  }

  @Override
  final void update(final String url, final String fixedUrl, final ApiMetrics metrics) {
    // Rows are never updated through this table; callers get UnsupportedOperationException.
    throw new UnsupportedOperationException();
  }

  @Override
  final int delete(final String fixedUrl) {
    throw new UnsupportedOperationException();
  }

  @Override
  final ApiMetrics read(final String fixedUrl) throws SQLException {
    // Stays null when no row matches; otherwise holds the first matching row's metrics.
    ApiMetrics result = null;
    selectStatement.forCurrentThread().setString(1, fixedUrl);
    try (ResultSet rs = selectStatement.forCurrentThread().executeQuery()) {
      if (rs.next()) {
        result = readRowWithColumns(rs, ClosestUrlColumns.getColumns());
      }
    }
    return result;
  }

  @Override
  final ApiMetrics readRow(final ResultSet rs) throws SQLException {
    // Maps the row the caller has already positioned the result set on, without advancing it.
    return readRowWithColumns(rs, ClosestUrlColumns.getColumns());
  }

  @Override
  final String tableName() {
    return "cosine_similarity";
  }

  @Override
  final String keyColumn() {
    return ClosestUrlColumns.urlColumn.getName();
  }

  /**
   * Each column is read by name with its own type's getter, and null values are skipped so no key
   * is added for them. The new ApiMetrics receives this table's normaliser.
   */
  private ApiMetrics readRowWithColumns(final ResultSet rs, final List<TableField> columns) throws SQLException {
    final ApiMetrics metrics = new ApiMetrics(normaliser);
    for (TableField col : columns) {
      Object val;
      if ((val = col.getIoType()
          .getResultSetGetter().get(rs, col.getName())) != null) {
        metrics.put(col.getName(), val);
      }
    }
    return metrics;
  }

}
