/*
 * Stores one relevance score per URL in the low_relevance table, supplying the table-specific
 * hooks that AbstractStatusTable declares. Rows can be created, checked for and read back as
 * ApiMetrics; the update and delete hooks throw UnsupportedOperationException. A missing score is
 * written as 0.0. Reading copies only non-null column values into a new ApiMetrics built with the
 * Normaliser passed in.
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

public final class LowRelevanceTable extends AbstractStatusTable {

  /**
   * Despite its name, this holds SQL generated from ScoreColumns; the bare table name comes from
   * tableName().
   */
  private static final String TABLE_NAME = DbTableUtils
      .createTableSql("low_relevance", ScoreColumns.getColumns());

  /**
   * Fetches only the url and score columns, filtered by a single url placeholder.
   */
  private static final String SELECT_SQL = SqlBuilder.create()
      .selectList(DbTableUtils.getColumnNames(List.of(ScoreColumns.urlColumn, ScoreColumns.score)))
      .from("low_relevance").where(ScoreColumns.urlColumn.getName() + " = ?")
      .build();

  /**
   * Field initializers run after the super(...) call completes, so these see whatever connection
   * the superclass constructor stored.
   */
  private final StatementCache insertStatement = StatementCache.create(connection, TABLE_NAME);
  private final StatementCache lookupStatement = StatementCache.create(connection, SELECT_SQL);

  public LowRelevanceTable(Connection connection, AtomicInteger numRowsInThisSession,
      Normaliser normaliser) {
    super(numRowsInThisSession, connection, normaliser);
  }

  /**
   * Builds the table and its url index together; any SQLException goes to handleSqlException at
   * FATAL level.
   */
  @Override final void createTable() {
    try {
      DbTableUtils.createTable(this.connection, "low_relevance", ScoreColumns.getColumns());
      DbTableUtils.createIndex(this.connection, "low_relevance_url_index",
          "low_relevance", List.of(ScoreColumns.urlColumn));
    } catch (SQLException e) {
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }
  }

  @Override
  final boolean exists(final String url) throws SQLException {
    lookupStatement.forCurrentThread().setString(1, url);
    return DbTableUtils.hasRows(lookupStatement.forCurrentThread());
  }

  @Override
  final int insert(final String url, final String encodedUrl, final ApiMetrics results)
      throws SQLException {
    // Defaults to 0.0 when the metrics have no score key. A value that is present but not a Double
    // fails the cast with a ClassCastException.
    double score = 0.0;
    final Object value = results.get(ScoreColumns.score.getName());
    if (value != null) {
      score = (Double) value;
    }
    // Position 1 gets the encoded URL and position 2 the score.
    insertStatement.forCurrentThread().setString(1, encodedUrl);
    insertStatement.forCurrentThread().setDouble(2, score);
    // Returns the count of rows affected.
    return insertStatement.forCurrentThread().executeUpdate();
  }

  /**
   * Update and delete are not available for this table and throw UnsupportedOperationException.
   */
  @Override final void update(String url, String encodedUrl, ApiMetrics results) {
    throw new UnsupportedOperationException();
  }

  @Override final int delete(String url) {
    throw new UnsupportedOperationException();
  }

  /**
   * Returns null when no row matches; otherwise only the first row is converted.
   */
  @Override
  final ApiMetrics read(String url) throws SQLException {
    ApiMetrics results = null;
    lookupStatement.forCurrentThread().setString(1, url);
    try (ResultSet r = lookupStatement.forCurrentThread().executeQuery()) {
      if (r.next()) {
        results = readRow(r, ScoreColumns.getColumns());
      }
    }
    return results;
  }

  @Override
  final ApiMetrics readRow(ResultSet rs) throws SQLException {
    return readRow(rs, ScoreColumns.getColumns());
  }

  @Override
  final String tableName() {
    return "low_relevance";
  }

  @Override
  final String keyColumn() {
    return ScoreColumns.urlColumn.getName();
  }

  /**
   * For each field, a getter taken from the field's IO type reads the column by name. Null values
   * are skipped, so a NULL column never appears as a key in the ApiMetrics.
   */
  private ApiMetrics readRow(ResultSet results, List<TableField> fields) throws SQLException {
    final ApiMetrics apiMetric = new ApiMetrics(normaliser);
    for (TableField field : fields) {
      final Object value = field.getIoType().getResultSetGetter().get(results, field.getName());
      if (value != null) {
        apiMetric.put(field.getName(), value);
      }
    }
    return apiMetric;
  }
}
