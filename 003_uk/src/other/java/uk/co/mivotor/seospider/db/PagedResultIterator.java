/*
 * Iterates over every row of a table in pages of 1000, turning each row into an item through
 * ItemFactory. Each page comes from an OFFSET/FETCH query and goes into a FIFO buffer. hasNext
 * loads the first page, and next loads the following page as soon as the buffer empties. When a
 * page returns fewer than 1000 rows, the statement is closed and set to null, and from then on
 * fetchPage does nothing. Call hasNext before the first next, because next never loads the first
 * page itself.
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

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.SqlHelper;
import uk.co.mivotor.utils.Sql;

public final class PagedResultIterator<T> implements Iterator<T> {
	private final Queue<T> buffer = new LinkedList<>();
	private final ItemFactory<T> rowFactory;
	private PreparedStatement statement;
	private int offset;

	public PagedResultIterator(Connection connection, String tableName, List<Column2> columns,
	                           ItemFactory<T> rowFactory) {
		this.rowFactory = rowFactory;

		// Placeholder 1 is the offset and placeholder 2 the page size, both bound in fetchPage.
		String sql = Sql.builderFactory.create()
				.selectColumns(SqlHelper.columnNameArray(columns))
				.from(tableName)
				.append("OFFSET ? ROWS FETCH NEXT ? ROWS ONLY")
				.toSql();

		try {
			// If preparation fails, statement stays null, so fetchPage returns at once and the
			// iterator yields nothing.
			statement = connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
		} catch (SQLException e) {
			SqlHelper.handleSqlException(Level.FATAL, e);
		}
	}

	@Override
	public final boolean hasNext() {
		// The first page is loaded lazily.
		if (offset == 0) {
			fetchPage();
		}

		if (!buffer.isEmpty()) {
			return true;
		}

		return false;
	}

	@Override
	public final T next() {
		if (buffer.isEmpty()) {
			throw new NoSuchElementException();
		}

		T out = buffer.poll();

		// Loads the next page early, so hasNext stays accurate.
		if (buffer.isEmpty()) {
			fetchPage();
		}

		return out;
	}

	private void fetchPage() {
		if (statement == null) {
			return;
		}
		try {
			statement.setInt(1, offset);
			statement.setInt(2, 1000);

			int rowsAdded = 0;
			try (ResultSet resultSet = statement.executeQuery()) {
				while (resultSet.next()) {
					rowsAdded++;
					T o = rowFactory.createItem(resultSet);
					buffer.add(o);
				}

				// The offset advances by the rows actually read, so the next query starts right
				// after them.
				offset += rowsAdded;
			}

			// A short page marks the end. For example, 2500 rows load as 1000, 1000 and 500, and
			// the 500-row page closes the statement; with exactly 2000 rows, a third, empty fetch
			// is what closes it.
			if (rowsAdded < 1000) {
				close();
			}
		} catch (SQLException e) {
			SqlHelper.handleSqlException(Level.FATAL, e);
		}
	}

	/**
	 * Releases the prepared statement. Called automatically once the last page has been read;
	 * callers that stop early should call it themselves.
	 */
	public void close() {
		if (statement == null) {
			return;
		}
		try {
			statement.close();
		} catch (SQLException e) {
			SqlHelper.handleSqlException(Level.WARN, e);
		} finally {
			statement = null;
		}
	}
}
