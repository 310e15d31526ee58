/*
 * Streams the distinct values of one table column as RowItems, each pairing the raw string with
 * the Value the supplied function builds from it. hasNext moves the cursor lazily, once per
 * element, and next consumes that row, so each next must follow a hasNext that returned true.
 * close releases both the result set and the statement.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.NoSuchElementException;

import org.apache.logging.log4j.Level;

import uk.co.mivotor.db.utils.DbUtils;
import uk.co.mivotor.seospider.api.h.Value;

public final class DbResultIterator implements CloseableIterator<RowItem> {

  private final String columnName;

  private final ResultSet resultSet;

  private final PreparedStatement statement;

  /**
   * NOT_LOADED means the cursor has not yet moved for the next element, READY means a row is
   * current, and DONE means the rows are exhausted.
   */
  private int state = IteratorState.NOT_LOADED;

  private RowFunction function;


  public DbResultIterator(
      Connection connection,
      String table,
      String columnName,
      RowFunction function) throws SQLException {
    this.columnName = columnName;
    this.function = function;

    this.statement = connection.prepareStatement(
        "SELECT DISTINCT " + columnName + " FROM " + table);

    this.resultSet = statement.executeQuery();

    this.statement.setFetchSize(20);
  }


  @Override
  public final boolean hasNext() {
    if (state == IteratorState.NOT_LOADED) {
      state = advance();
    }

    return (state == IteratorState.READY);
  }


  private RowItem readItem() {
    // A next without a fresh hasNext throws here, because state is left at NOT_LOADED after each
    // read.
    if (state != IteratorState.READY) {
      throw new NoSuchElementException();
    }

    RowItem item = null;

    try {
      String value = resultSet.getString(columnName);
      Value rowValue = function.apply(value);
      item = new RowItem(value, rowValue);
    } catch (SQLException ex) {
      // After an SQLException the error is logged and null is returned as the item.
      DbUtils.logError(Level.FATAL, ex);
    }

    // Resetting the state makes the following hasNext advance the cursor exactly once.
    state = IteratorState.NOT_LOADED;

    return item;
  }


  @Override
  public final void close() {
    try {
      resultSet.close();
      statement.close();
    } catch (SQLException ex) {
      DbUtils.logError(Level.FATAL, ex);
    }
  }


  // Moves to the next row, closing the result set once it is exhausted.
  private int advance() {
    boolean more = false;

    try {
      more = !resultSet.isClosed() && resultSet.next();

      if (!more) {
        resultSet.close();
      }
    } catch (SQLException ex) {
      DbUtils.logError(Level.FATAL, ex);
    }

    return (more ? IteratorState.READY : IteratorState.DONE);
  }


  @Override
  public final RowItem next() {
    return readItem();
  }
}
