/*
 * Walks a table page by page with OFFSET/FETCH queries of 1000 rows, mapping each row through a
 * RowMapper into a FIFO buffer. The first hasNext loads the first page, and next refills as soon
 * as it empties the buffer. An empty page closes the statement, so later fills do nothing.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Queue;

import org.apache.logging.log4j.Level;

import uk.co.mivotor.db.utils.DbColumn;
import uk.co.mivotor.db.utils.DbUtils;
import uk.co.mivotor.utils.Q.QueryBuilder;

public final class PagedIterator<T> implements Iterator<T> {

  private final Queue<T> buffer = new LinkedList<>();

  private final RowMapper<T> mapper;

  private PreparedStatement statement;

  /**
   * Counts the rows fetched so far; it stays zero until a page returns rows.
   */
  private int offset;


  public PagedIterator(
      Connection conn,
      String table,
      List<DbColumn> columns,
      RowMapper<T> mapper) {
    this.mapper = mapper;

    String sql = QueryBuilder.select()
        .columns(DbUtils.columns(columns))
        .from(table)
        .append("OFFSET ? ROWS FETCH NEXT ? ROWS ONLY")
        .build();

    try {
      statement = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
          ResultSet.CONCUR_UPDATABLE);

    } catch (SQLException ex) {
      DbUtils.logError(Level.FATAL, ex);
    }
  }


  @Override
  public final boolean hasNext() {
    // If the first page is empty, offset stays 0, so later calls reach fill again but return at
    // once on the closed statement.
    if (offset == 0) {
      fill();
    }

    return !buffer.isEmpty();
  }


  @Override
  public final T next() {
    if (buffer.isEmpty()) {
      throw new NoSuchElementException();
    }

    T value = buffer.poll();

    if (buffer.isEmpty()) {
      fill();
    }

    return value;
  }


  // Loads the next page of up to 1000 rows into the buffer.
  private void fill() {
    int count = 0;

    try {
      if (statement.isClosed()) {
        return;
      }

      statement.setInt(1, offset);
      statement.setInt(2, 1000);

      try (ResultSet resultSet = statement.executeQuery()) {
        while (resultSet.next()) {
          ++count;

          T item = mapper.createItem(resultSet);

          buffer.add(item);
        }

        // For example, after two full pages offset is 2000, so the next query starts at row 2000.
        offset += count;
      }

      if (count == 0) {
        statement.close();
      }
    } catch (SQLException ex) {
      DbUtils.logError(Level.FATAL, ex);
    }
  }
}
