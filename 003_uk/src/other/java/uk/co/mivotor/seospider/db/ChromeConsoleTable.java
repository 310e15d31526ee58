/*
 * Stores Chrome console data per URL in the "chrome_console_data" table, using the column set from
 * PageIssueColumns, which includes a compressed JSON blob. Four statement holders on the
 * superclass's connection handle insert, key lookup, blob fetch and delete, and createTable2
 * builds the table and its URL index. Reads turn the non-null column values of a row into a
 * ConsoleRecord map. readRow leaves out the blob, mapRow includes it, and findBlob fetches it on
 * its own. Rows can be inserted, looked up and deleted, but updateRow always throws.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.ColumnTypes;
import uk.co.mivotor.db.utils.SqlHelper;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.console.ConsoleRecord;
import uk.co.mivotor.seospider.storage.StringPool;

public class ChromeConsoleTable extends AbstractDbTable {
	private static final Logger logger = LogManager.getLogger(ChromeConsoleTable.class);

	/**
	 * The insert covers every PageIssueColumns column, in the same order that insertRow binds
	 * them.
	 */
	private static final String createSql = SqlHelper.buildInsertSql("chrome_console_data", PageIssueColumns.getColumns());

	/**
	 * Serves both exists and readRow; it selects every column except the compressed JSON, so key
	 * lookups never load the blob.
	 */
	private static final String selectSql = MessageFormat.format("SELECT {0} FROM {1} WHERE {2}=?",
			StringUtils.join(SqlHelper.columnNames(defaultColumns()), ", "),
			"chrome_console_data",
			PageIssueColumns.keyColumn.name());

	/**
	 * Fetches only the blob column, for findBlob.
	 */
	private static final String selectBlobSql = MessageFormat.format("SELECT {0} FROM {1} WHERE {2}=?",
			PageIssueColumns.compressedJsonColumn.name(),
			"chrome_console_data",
			PageIssueColumns.keyColumn.name());

	private static final String deleteSql = MessageFormat.format("DELETE FROM {0} WHERE {1}=?",
			"chrome_console_data",
			PageIssueColumns.keyColumn.name());
	/**
	 * Handed to every ConsoleRecord that readRowColumns builds.
	 */
	private final Supplier<ChromeConsoleTable> itemFactory;
	private final LazyStatement insertStatement;
	private final LazyStatement existsStatement;
	private final LazyStatement selectBlobStatement;
	private final LazyStatement deleteStatement;

	public ChromeConsoleTable(Connection connection, AtomicInteger tableCount, StringPool stringPool,
	                          Supplier<ChromeConsoleTable> itemFactory) {
		super(tableCount, connection, stringPool);
		this.itemFactory = itemFactory;

		insertStatement = LazyStatement.of(this.connection, createSql);
		existsStatement = LazyStatement.of(this.connection, selectSql);
		selectBlobStatement = LazyStatement.of(this.connection, selectBlobSql);
		deleteStatement = LazyStatement.of(this.connection, deleteSql);
	}

	/**
	 * Returns the blob of the first row whose key equals url. It returns null when nothing
	 * matches, and also when the query fails, once handleSqlException has been given the
	 * exception.
	 */
	public final ByteArray findBlob(String url) {
		ByteArray out = null;

		try {
			selectBlobStatement.get().setString(1, url);

			try (ResultSet resultSet = selectBlobStatement.get().executeQuery()) {
				if (resultSet.next()) {
					out = (ByteArray) ColumnTypes.ColumnReaders.get(resultSet, PageIssueColumns.compressedJsonColumn.name());
				}
			}
		} catch (SQLException e) {
			SqlHelper.handleSqlException(Level.FATAL, e);
		}

		return out;
	}

	/**
	 * Creates the table with all PageIssueColumns and an index named "<table>_url_index" on the
	 * key column, which the WHERE key=? queries filter on.
	 */
	@Override
	final void createTable2() {
		try {
			SqlHelper.createTable(connection, getName(), PageIssueColumns.getColumns());
			SqlHelper.createIndex(connection, getName() + "_url_index", getName(),
					Collections.singletonList(PageIssueColumns.keyColumn));
		} catch (SQLException e) {
			SqlHelper.handleSqlException(Level.FATAL, e);
		}
	}

	@Override
	final boolean exists(String key) throws SQLException {
		existsStatement.get().setString(1, key);
		return SqlHelper.hasRows(existsStatement.get());
	}

	@Override
	final int insertRow(String originalKey, String fixedUpKey, ApiMetrics apiMetrics) {
		try {
			logger.debug(() -> "inserting " + fixedUpKey);
			insertStatement.get().setString(1, fixedUpKey);

			List<Column2> columns = PageIssueColumns.getColumnsExcept(LanguageErrorColumns.sharedKeyColumn);
			for (int i = 0; i < columns.size(); i++) {
				Column2 column = columns.get(i);
				Object value = apiMetrics.get(column.name());
				column.types().writers().set(insertStatement.get(), i + 2, value);
			}

			return insertStatement.get().executeUpdate();
		} catch (Throwable e) {
			// Any throwable, checked SQLException included, leaves unwrapped without a throws
			// clause.
			throw rethrowUnchecked(e);
		}
	}

	@Override
	final void updateRow(String originalKey, String fixedUpKey, ApiMetrics apiMetrics) {
		throw new UnsupportedOperationException("originalUrl " + originalKey + ", fixedUpKey:" + fixedUpKey);
	}

	@Override
	final int deleteRow(String key) throws SQLException {
		deleteStatement.get().setString(1, key);
		return deleteStatement.get().executeUpdate();
	}

	@Override
	ApiMetrics readRow(String key) throws SQLException {
		ConsoleRecord out = null;

		existsStatement.get().setString(1, key);
		try (ResultSet resultSet = existsStatement.get().executeQuery()) {
			if (resultSet.next()) {
				out = readRowColumns(resultSet, defaultColumns());
			}
		}

		return out;
	}

	@Override
	ApiMetrics mapRow(ResultSet row) throws SQLException {
		return readRowColumns(row, PageIssueColumns.getColumns());
	}

	@Override
	final String getName() {
		return "chrome_console_data";
	}

	@Override
	final String getOrderBy() {
		return PageIssueColumns.keyColumn.name();
	}

	/**
	 * NULL column values are skipped, so the record has no entry for them instead of an entry
	 * mapped to null.
	 */
	private ConsoleRecord readRowColumns(ResultSet resultSet, List<Column2> columns)
			throws SQLException {
		ConsoleRecord out = new ConsoleRecord(storage, itemFactory);

		for (Column2 column : columns) {
			Object value = column.types().readers().get(resultSet, column.name());
			if (value != null) {
				out.put(column.name(), value);
			}
		}

		return out;
	}

	private static List<Column2> defaultColumns() {
		return PageIssueColumns.getColumnsExcept(PageIssueColumns.compressedJsonColumn);
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable is thrown unchanged; callers write
		// "throw rethrowUnchecked(e)" so the compiler treats the path as ending.
		throw (T) thrown;
	}
}
