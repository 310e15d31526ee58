/*
 * Stores one relevance score per URL in the low_relevance table, using the key and score columns
 * from ScoreColumns. The insert and select SQL are built once as static strings, and each instance
 * wraps them in lazy statements on the inherited connection. exists, insertRow and readRow all
 * bind the URL as the first parameter; readRow and mapRow both turn a result row into ApiMetrics
 * through buildRecord. Updates and deletes are not supported and throw
 * UnsupportedOperationException.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Level;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.SqlHelper;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.storage.StringPool;

public final class LowRelevanceUrlsTable extends AbstractDbTable
{
	/** The low relevance table insert SQL statement. */
	private static final String insertSql = SqlHelper.buildInsertSql("low_relevance", ScoreColumns.getColumns());

	/** The low relevance table select SQL statement. */
	private static final String selectSql = MessageFormat.format("SELECT {0} FROM {1} WHERE {2}=?",
			StringUtils.join(SqlHelper.columnNames(List.of(ScoreColumns.keyColumn, ScoreColumns.scoreColumn)), ", "),
			"low_relevance", ScoreColumns.keyColumn.getName());

	/** The lazy low relevance score insert statement. */
	private LazyStatement insertStatement = LazyStatement.of(connection, insertSql);

	/** The lazy low relevance score select statement. */
	private LazyStatement selectStatement = LazyStatement.of(connection, selectSql);

	/**
	 * Create a new instance of {@code LowRelevanceUrlsTable}.
	 * 
	 * @param connection
	 *            the database connection repository
	 * @param counter
	 *            the row counter
	 * @param storage
	 *            the string pool repository
	 */
	public LowRelevanceUrlsTable(final Connection connection, final AtomicInteger counter, final StringPool storage)
	{
		// Field initializers run only after this call returns, so the two lazy statements are
		// built against the connection field as the superclass leaves it.
		super(counter, connection, storage);
	}

	@Override
	void createTable2()
	{
		try
		{
			SqlHelper.createTable(connection, "low_relevance", ScoreColumns.getColumns());
			// Indexes the key column, which is the column that exists and readRow filter on with
			// WHERE key=?.
			SqlHelper.createIndex(connection, "low_relevance_url_index", "low_relevance",
					List.of(ScoreColumns.keyColumn));
		}
		catch (SQLException e)
		{
			SqlHelper.handleSqlException(Level.FATAL, e);
		}
	}

	@Override
	boolean exists(final String url) throws SQLException
	{
		// Shares the select statement with readRow, so the URL parameter is rebound on every call;
		// true when at least one row has that key.
		selectStatement.get().setString(1, url);
		return SqlHelper.hasRows(selectStatement.get());
	}

	@Override
	int insertRow(final String keyIndex, final String url, final ApiMetrics apiMetrics) throws SQLException
	{
		// A missing score is stored as 0.0; a present value is cast to Double, so any other stored
		// type would throw ClassCastException.
		final double score = apiMetrics.get(ScoreColumns.scoreColumn.getName()) == null ? 0.0
				: (Double) apiMetrics.get(ScoreColumns.scoreColumn.getName());

		// Binds the URL then the score, positions that must match the column order insertSql was
		// built from.
		insertStatement.get().setString(1, url);
		insertStatement.get().setDouble(2, score);
		// Returns the JDBC update count, 1 when the row is inserted.
		return insertStatement.get().executeUpdate();
	}

	@Override
	void updateRow(String keyIndex, String url, ApiMetrics apiMetrics)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	int deleteRow(String url)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	ApiMetrics readRow(String url) throws SQLException
	{
		// Stays null when no row has the given URL.
		ApiMetrics score = null;
		selectStatement.get().setString(1, url);

		// Try-with-resources closes only the result set; the prepared statement stays open for
		// reuse.
		try (final ResultSet rs = selectStatement.get().executeQuery())
		{
			if (rs.next())
			{
				// Only the first matching row is read.
				score = buildRecord(rs, ScoreColumns.getColumns());
			}
		}

		return score;
	}

	@Override
	ApiMetrics mapRow(ResultSet rs) throws SQLException
	{
		return buildRecord(rs, ScoreColumns.getColumns());
	}

	@Override
	String getTableName()
	{
		return "low_relevance";
	}

	@Override
	String getOrderBy()
	{
		// Rows are ordered by the URL key column.
		return ScoreColumns.keyColumn.getName();
	}

	private ApiMetrics buildRecord(final ResultSet resultSet, final List<Column2> columns) throws SQLException
	{
		// Each record is bound to the shared string pool passed at construction.
		final ApiMetrics score = new ApiMetrics(storage);

		for (final Column2 column : columns)
		{
			// Each column's type reader fetches its value by name; null values are skipped, so an
			// absent column leaves no key in the metrics rather than a null entry.
			final Object value = column.getType().reader().get(resultSet, column.getName());
			if (value != null)
				score.put(column.getName(), value);
		}

		return score;
	}
}
