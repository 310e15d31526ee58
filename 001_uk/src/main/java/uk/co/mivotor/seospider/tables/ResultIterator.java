/*
 * Walks the distinct values of one column of a table using a single query opened in the
 * constructor, and for each value asks the lookup function for its ApiMetrics. hasNext advances
 * the ResultSet at most once per element and records the outcome in state, and next returns the
 * current row and resets state so the following hasNext advances again. The result set closes
 * itself when the rows run out, but close is still needed to release the statement.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.NoSuchElementException;

import org.apache.logging.log4j.Level;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

/**
 * Streaming iterator over the distinct values of a column, each mapped to its
 * {@link ApiMetrics}.
 */
public final class ResultIterator implements EntryIterator {
  private final String column;
  private final ResultSet resultSet;
  private final PreparedStatement statement;
  /**
   * ONE means the cursor has not yet moved to the next element, TWO means a row is ready, and
   * THREE means the rows are exhausted.
   */
  private int state = IterationState.ONE;
  private UniqueUrlLookup mapper;

  public ResultIterator(Connection connection, String tableName, String column,
      UniqueUrlLookup mapper) throws SQLException {
    this.column = column;
    this.mapper = mapper;
    final String select = SqlBuilder.create()
        .select("DISTINCT " + column)
        .from(tableName)
        .build();
    statement = connection.prepareStatement(select);
    resultSet = statement.executeQuery();
    statement.setFetchSize(20);
  }

  @Override public final boolean hasNext() {
    // Because the cursor advances only from ONE, repeated hasNext calls do not skip rows, and once
    // THREE is reached the state stays there.
    if (state == IterationState.ONE) {
      state = advance();
    }
    if (state == IterationState.TWO) {
      return true;
    }
    return false;
  }

  private UrlEntry current() {
    // Calling next without a ready row throws, as the Iterator contract requires.
    if (state != IterationState.TWO) throw new NoSuchElementException();
    UrlEntry entry = null;
    try {
      String urlStr = resultSet.getString(column);
      ApiMetrics value = mapper.apply(urlStr);
      entry = new UrlEntry(urlStr, value);
    } catch (SQLException e) {
      // After an SQL failure is handled, the entry stays null and is returned as null.
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }
    state = IterationState.ONE;
    return entry;
  }

  @Override public final void close() {
    try {
      resultSet.close();
      statement.close();
    } catch (SQLException e) {
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }
  }

  private int advance() {
    boolean hasNext = false;
    try {
      // The isClosed check stops next() from being called on a result set that was already closed
      // when the rows ran out.
      hasNext = !resultSet.isClosed() && resultSet.next();
      if (!hasNext) {
        resultSet.close();
      }
    } catch (SQLException e) {
      DbTableUtils.handleSqlException(Level.FATAL, e);
    }
    if (hasNext) return IterationState.TWO;
    return IterationState.THREE;
  }

  @Override public final Map.Entry<String, ApiMetrics> next() {
    return current();
  }
}
