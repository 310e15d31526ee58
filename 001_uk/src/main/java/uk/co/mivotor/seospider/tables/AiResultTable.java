/*
 * Stores AI prompt results in a table per provider, named "ai_" plus the provider name, with one
 * row per URL and prompt index. The constructor fills the shared SQL templates with that table
 * name and keeps statement caches, used through forCurrentThread, for insert, select by URL,
 * select by URL and index, and delete. put encodes the URL and then inserts when the URL or the
 * prompt index is new, and updates otherwise. read gathers every row of a URL into one ApiMetrics
 * keyed by prompt index, and selectAll streams the distinct URLs through ResultIterator, which
 * calls read for each one.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.Level;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.api.ApiRequestStatus;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

/** Table storing AI prompt results per URL. */
public final class AiResultTable extends AbstractStatusTable {
  /**
   * Built from the provider name, so each AI provider has its own table; a provider named "x"
   * would use the table ai_x.
   */
  private final String tableName;
  private final StatementCache insertStatement;
  private final StatementCache selectStatement;
  private final StatementCache findStatement;
  private final StatementCache deleteStatement;

  /**
   * The {0} placeholder is replaced with the table name by MessageFormat in the constructor, so
   * one template serves every provider.
   */
  private static final String selectByUrlSql =
      SqlBuilder.create().selectAll().from("{0}").where(AiResultColumns.URL.getName() + " = ?")
          .build();

  /**
   * Filters on both URL and prompt index, which picks out the row of a single prompt.
   */
  private static final String selectByUrlAndIndexSql = SqlBuilder.create().selectAll().from("{0}")
      .where(AiResultColumns.URL.getName() + " = ?", AiResultColumns.PROMPT_INDEX.getName() + " = ?")
      .build();

  /**
   * Removes all prompt rows stored for a URL.
   */
  private static final String deleteSql =
      SqlBuilder.create().deleteFrom("{0}").where(AiResultColumns.URL.getName() + " = ?").build();

  /** Create a new ai result table using an AI source instance. */
  public AiResultTable(AiProvider<?> source, Connection connection, AtomicInteger counter,
      Normaliser normaliser) {
    super(counter, connection, normaliser);
    tableName = "ai_" + source.getName();
    String createSql = DbTableUtils.createTableSql(tableName, AiResultColumns.getColumns());
    String selectByUrl = MessageFormat.format(selectByUrlSql, tableName);
    String selectByUrlAndIndex = MessageFormat.format(selectByUrlAndIndexSql, tableName);
    String deleteSql = MessageFormat.format(AiResultTable.deleteSql, tableName);
    this.insertStatement = StatementCache.create(this.connection, createSql);
    this.selectStatement = StatementCache.create(this.connection, selectByUrl);
    this.findStatement = StatementCache.create(this.connection, selectByUrlAndIndex);
    this.deleteStatement = StatementCache.create(this.connection, deleteSql);
  }

  /** Create the table schema. */
  @Override
  final void createTable() {
    try {
      DbTableUtils.createTable(connection, tableName, AiResultColumns.getColumns());
      // An index on URL supports the per-URL selects and deletes that put, read and delete run.
      DbTableUtils.createIndex(connection, tableName + "_url_index", tableName,
          Collections.singletonList(AiResultColumns.URL));
    } catch (SQLException e) {
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }

  }

  @Override
  public final void put(String unnormalisedUrl, ApiMetrics apiMetrics) {
    // Lookups and writes use the encoded key, and the unnormalised URL is passed unchanged to
    // insert and update.
    String url = encodeKey(unnormalisedUrl);
    try {
      selectStatement.forCurrentThread().setString(1, url);
      // When the URL has no rows at all, it is new: it is inserted and counted once in rowCount,
      // and later prompts for the same URL do not add to the count.
      if (!DbTableUtils.hasRows(selectStatement.forCurrentThread())) {
        insert(unnormalisedUrl, url, apiMetrics);
        rowCount.getAndAdd(1);
        return;
      }
      // From here the response is expected to carry exactly one prompt result, whose index decides
      // between insert and update; the assert checks this only when assertions are enabled.
      List<PromptResult> promptResults = PromptResult.fromResponse(apiMetrics);
      assert promptResults.size() == 1;
      int promptIdx = promptResults.get(0).getPromptIdx();

      findStatement.forCurrentThread().setString(1, url);
      findStatement.forCurrentThread().setInt(2, promptIdx);

      // If the URL already has a row for prompt 0 and this response is for prompt 1, nothing is
      // found and a new row is inserted; a second response for prompt 1 would take the update
      // path.
      if (!DbTableUtils.hasRows(findStatement.forCurrentThread())) {
        insert(unnormalisedUrl, url, apiMetrics);
        return;
      }
      update(unnormalisedUrl, url, apiMetrics);

    } catch (SQLException e) {
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }
  }

  @Override
  final boolean exists(String url) {
    // Existence is checked inside put instead.
    throw new UnsupportedOperationException();
  }

  @Override
  final void update(String unnormalisedUrl, String url, ApiMetrics apiMetrics)
      throws SQLException {
    // The update matches on URL and prompt index, so only that prompt's row receives the values.
    String updateSql = SqlBuilder.create()
        .update(tableName)
        .set(AiResultColumns.STATUS.getName() + " = ?", AiResultColumns.ERROR.getName() + " = ?",
            AiResultColumns.PROMPT_INDEX.getName() + " = ?", AiResultColumns.CONTENT.getName() + " = ?")
        .where(AiResultColumns.URL.getName() + " = ?", AiResultColumns.PROMPT_INDEX.getName() + " = ?")
        .build();
    List<PromptResult> promptResults = PromptResult.fromResponse(apiMetrics);
    // This statement is prepared fresh on each call and closed by try-with-resources, unlike the
    // cached statements.
    try (PreparedStatement insertStatement = connection.prepareStatement(updateSql)) {
      for (PromptResult metric : promptResults) {
        ApiRequestStatus status =
            metric.isError() ? ApiRequestStatus.ERROR : ApiRequestStatus.SUCCESS;
        // Error text goes to the error column and content to the content column, and the other
        // column is set to empty, so readRow can choose one by status.
        String error = metric.isError() ? metric.getContent() : "";
        String result = metric.isError() ? "" : metric.getContent();
        // The status is stored as its enum ordinal, which readRow maps back through values();
        // reordering ApiRequestStatus would change the meaning of stored rows.
        insertStatement.setInt(1, status.ordinal());
        insertStatement.setString(2, error);
        insertStatement.setInt(3, metric.getPromptIdx());
        insertStatement.setString(4, result);
        insertStatement.setString(5, url);
        insertStatement.setInt(6, metric.getPromptIdx());
        insertStatement.executeUpdate();
      }
    }
  }

  @Override
  final int insert(String unnormalisedUrl, String url, ApiMetrics apiMetrics)
      throws SQLException {
    // Rows are batched in one transaction; a failed batch is rolled back, and auto-commit goes
    // back on either way.
    connection.setAutoCommit(false);
    List<PromptResult> promptResults = PromptResult.fromResponse(apiMetrics);
    for (PromptResult metric : promptResults) {
      ApiRequestStatus status =
          metric.isError() ? ApiRequestStatus.ERROR : ApiRequestStatus.SUCCESS;
      String error = metric.isError() ? truncatedError(metric) : "";
      String result = metric.isError() ? "" : metric.getContent();
      // Parameters are bound in the order url, status, error, prompt index, content, and this must
      // match the placeholders of the cached statement.
      insertStatement.forCurrentThread().setString(1, url);
      insertStatement.forCurrentThread().setInt(2, status.ordinal());
      insertStatement.forCurrentThread().setString(3, error);
      insertStatement.forCurrentThread().setInt(4, metric.getPromptIdx());
      insertStatement.forCurrentThread().setString(5, result);
      insertStatement.forCurrentThread().addBatch();
    }
    try {
      insertStatement.forCurrentThread().executeBatch();
      connection.commit();
    } catch (SQLException e) {
      connection.rollback();
      throw e;
    } finally {
      connection.setAutoCommit(true);
    }
    // Returns 1 however many prompt rows the batch wrote.
    return 1;
  }

  @Override
  final int delete(String url) throws SQLException {
    deleteStatement.forCurrentThread().setString(1, url);
    deleteStatement.forCurrentThread().executeUpdate();
    // Returns 1 whatever number of rows the delete removed.
    return 1;
  }

  @Override
  final ApiMetrics read(String rawUrl) throws SQLException {
    // rawUrl is bound as given, without encodeKey, so callers must pass the stored key; selectAll
    // does this by passing values taken from the URL column.
    selectStatement.forCurrentThread().setString(1, rawUrl);
    try (ResultSet rs = selectStatement.forCurrentThread().executeQuery()) {
      return readRow(rs);
    }
  }

  @Override
  final ApiMetrics readRow(ResultSet rs) throws SQLException {
    ApiMetrics result = new ApiMetrics(normaliser);
    while (rs.next()) {
      int promptIdx = rs.getInt(AiResultColumns.PROMPT_INDEX.getName());
      // The stored ordinal is used as an index into ApiRequestStatus.values(), and any status
      // other than SUCCESS is read from the error column as an error result.
      ApiRequestStatus status =
          ApiRequestStatus.values()[rs.getInt(AiResultColumns.STATUS.getName())];
      PromptResult metric;
      if (status == ApiRequestStatus.SUCCESS) {
        String value = rs.getString(AiResultColumns.CONTENT.getName());
        metric = new PromptResult(promptIdx, value, false);
      } else {
        String value = rs.getString(AiResultColumns.ERROR.getName());
        metric = new PromptResult(promptIdx, value, true);
      }
      // Results are keyed by the prompt index as text, so index 2 goes under "2".
      result.put(Integer.toString(promptIdx), metric);
    }
    // When there are no rows, null is returned instead of an empty metrics object, which lets
    // callers detect a URL that is not stored.
    if (result.size() == 0) return null;
    return result;
  }

  @Override
  final String tableName() {
    return tableName;
  }

  @Override
  final String keyColumn() {
    return AiResultColumns.URL.getName();
  }

  @Override
  protected final int countRows() throws SQLException {
    // Counts distinct URLs rather than rows, because each URL has one row per prompt; two URLs
    // with three prompts each give 2.
    try (Statement statement = connection.createStatement()) {
      ResultSet resultSet = statement.executeQuery(
          SqlBuilder.create().select("COUNT(DISTINCT " + AiResultColumns.URL.getName() + ") AS unique_url_count")
              .from(tableName).build());
      resultSet.next();
      return resultSet.getInt("unique_url_count");
    }
  }

  @Override
  public final EntryIterator selectAll() {
    // Starts as an empty iterator, so callers still get something iterable when opening the query
    // fails and the error is handled.
    EntryIterator iterator = new EmptyIterator();
    try {
      // this::read turns each distinct URL value into its ApiMetrics only when the iterator
      // reaches it.
      iterator = new ResultIterator(connection, tableName, AiResultColumns.URL.getName(), this::read);
    } catch (SQLException e) {
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }
    return iterator;
  }

  /**
   * Error content goes through Truncator with a limit value of 10000 and the label AIError before
   * it is stored.
   */
  private static String truncatedError(final PromptResult metric) {
    return Truncator.truncate(metric.getContent(), 10000, "AIError");
  }

  /**
   * Iteration goes through selectAll, so each for-each loop opens a new query over the distinct
   * URLs.
   */
  @Override
  public final Iterator iterator() {
    return selectAll();
  }
}
