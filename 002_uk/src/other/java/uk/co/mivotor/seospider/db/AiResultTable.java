/*
 * Stores AI prompt results per URL in a table named "ai_" plus a value taken from the feature, one
 * row per URL key and prompt id, and reads them back. The constructor fills the table name into
 * SQL templates and prepares the insert, select, select-by-id and delete statements once; later
 * calls reuse them on the inherited connection. Storing a URL checks for existing rows first, then
 * batch-inserts or updates. Reads rebuild a results container from the rows, turning the stored
 * status ordinal back into an enum. Inserts briefly turn off auto-commit on the shared connection
 * and restore it afterwards.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.Level;

import uk.co.mivotor.seospider.api.ApiRequestStatus;
import uk.co.mivotor.seospider.api.ai.PromptResult;

/**
 * Each instance is bound to one feature's table through tableName, which every statement and query
 * below uses.
 */
public final class AiResultTable extends id1986286646
{
	private final String tableName;

	/**
	 * Templates hold a MessageFormat placeholder {0} that the constructor replaces with the table
	 * name, so one static string serves every feature table.
	 */
	private static final String SELECT_SQL;
	private id572319816 selectStatement;

	private static final String SELECT_BY_ID_SQL;
	private id572319816 selectByIdStatement;

	private static final String DELETE_SQL;
	private id572319816 deleteStatement;

	private id572319816 insertStatement;

	static
	{
		SELECT_SQL = "SELECT * FROM {0} WHERE " + id234677204.id1986286646.id1986286646() + " = ?";
		// Narrows the URL-key match to one prompt id, so the store method can tell a new prompt
		// for a known URL from one already saved.
		SELECT_BY_ID_SQL = "SELECT * FROM {0} WHERE " + id234677204.id1986286646.id1986286646() + " = ? AND "
				+ id234677204.id406866189.id1986286646() + " = ?";
		DELETE_SQL = "DELETE FROM {0} WHERE " + id234677204.id1986286646.id1986286646() + " = ?";
	}

	public AiResultTable(final uk.co.mivotor.seospider.api.ai.id1491090013<?> aiFeature,
	                     final Connection connection,
	                     final AtomicInteger counter,
	                     uk.co.mivotor.seospider.storage.id1310657467 storage)
	{
		super(counter, connection, storage);

		// The "ai_" prefix keeps each feature's rows in its own table.
		this.tableName = "ai_" + aiFeature.id142006137();

		// INSERT
		final String insertString = uk.co.mivotor.db.utils.id142006137.id1986286646(this.tableName, id234677204.id1986286646());

		// SELECT
		final String selectString = MessageFormat.format(SELECT_SQL, this.tableName);

		// SELECT BY ID
		final String selectByIdString = MessageFormat.format(SELECT_BY_ID_SQL, this.tableName);

		// DELETE
		final String deleteString = MessageFormat.format(DELETE_SQL, this.tableName);

		// Pre-compile statements
		this.insertStatement = id572319816.id1986286646(this.id1986286646, insertString);
		// The statements are prepared once and rebound on each call, so parameter values left from
		// a previous call are overwritten before every execute.
		this.selectStatement = id572319816.id1986286646(this.id1986286646, selectString);
		this.selectByIdStatement = id572319816.id1986286646(this.id1986286646, selectByIdString);
		this.deleteStatement = id572319816.id1986286646(this.id1986286646, deleteString);
	}


	@Override
	final void id247932021()
	{
		// Creates the table with the column set from id234677204.id1986286646(), then an index on
		// the URL-key column named tableName plus "_url_index". Lookups by URL key run in every
		// select, delete and update.
		try
		{
			// Create the table
			uk.co.mivotor.db.utils.id142006137.id1986286646(this.id1986286646, this.tableName, id234677204.id1986286646());

			uk.co.mivotor.db.utils.id142006137.id1986286646(this.id1986286646,
					this.tableName + "_url_index",
					this.tableName,
					Arrays.<uk.co.mivotor.db.utils.id945878610>asList(id234677204.id1986286646));
		}
		catch (final SQLException e)
		{
			uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
		}
	}

	@Override
	public final void id1986286646(final String url, final uk.co.mivotor.seospider.api.h.id1986286646 results)
	{
		// Key to store the URL under
		final String urlKey = id185793919(url);

		try
		{
			this.selectStatement.id1986286646().setString(1, urlKey);
			if (!uk.co.mivotor.db.utils.id142006137.id1986286646(this.selectStatement.id1986286646()))
			{
				// Insert
				id142006137(url, urlKey, results);
				// The counter rises only when a URL had no rows at all. Adding results for a URL
				// already stored leaves it unchanged.
				this.id185793919.getAndAdd(1);
			}
			else
			{
				// Check if type is there
				final List<PromptResult> promptResults = PromptResult.id1986286646(results);
				// On this path the lookup uses only the first prompt result's id. The insert or
				// update that follows still writes every result in the list.
				assert promptResults.size() == 1;

				final PromptResult promptResult = promptResults.get(0);
				final int promptId = promptResult.id1986286646();
				this.selectByIdStatement.id1986286646().setString(1, urlKey);
				this.selectByIdStatement.id1986286646().setInt(2, promptId);
				if (!uk.co.mivotor.db.utils.id142006137.id1986286646(this.selectByIdStatement.id1986286646()))
				{
					// Insert into existing results
					id142006137(url, urlKey, results);
					// No row has this prompt id yet, so the new result is inserted next to the
					// URL's existing rows and the update below is skipped.
					return;
				}

				// Update rather than insert
				id1986286646(url, urlKey, results);
			}
		}
		catch (final SQLException e)
		{
			uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
		}
	}

	@Override
	final boolean id406866189(final String url)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	final void id1986286646(final String url, final String urlKey, final uk.co.mivotor.seospider.api.h.id1986286646 results) throws SQLException
	{
		// The SET list is status, error text, prompt id and result text, the WHERE part matches
		// the URL key, and the appended clause adds the prompt id. This makes six parameters in
		// all.
		final String updateQuery = uk.co.mivotor.db.utils.id142006137.id1986286646(this.tableName,
		                                                List.of(id234677204.id142006137,
		                                                       id234677204.id185793919,
		                                                       id234677204.id406866189,
		                                                       id234677204.id),
		                                                id234677204.id1986286646)
				+ " AND " + id234677204.id406866189.id1986286646() + " = ?";

		final List<PromptResult> promptResults = PromptResult.id1986286646(results);

		try (final PreparedStatement stmt = this.id1986286646.prepareStatement(updateQuery))
		{
			for (final PromptResult promptResult : promptResults)
			{
				// An error result stores its message in the error column and an empty result text.
				// A success does the reverse, so exactly one of the two text columns holds the
				// message.
				final ApiRequestStatus status = promptResult.id185793919() ? ApiRequestStatus.ERROR : ApiRequestStatus.SUCCESS;
				final String errorText = promptResult.id185793919() ? promptResult.id142006137() : "";
				final String resultText = promptResult.id185793919() ? "" : promptResult.id142006137();
				final int promptId = promptResult.id1986286646();

				// Parameters 1 to 4 are the set columns in the listed order, parameter 5 is the
				// URL key and parameter 6 the prompt id in the where clause; the SQL is built on
				// every call rather than pre-compiled.
				stmt.setInt(1, status.ordinal());
				stmt.setString(2, errorText);
				stmt.setInt(3, promptId);
				stmt.setString(4, resultText);

				stmt.setString(5, urlKey);
				stmt.setInt(6, promptId);

				stmt.executeUpdate();

			}
		}

	}

	@Override
	final int id142006137(final String url, final String urlKey, final uk.co.mivotor.seospider.api.h.id1986286646 results) throws SQLException
	{
		// The rows for one URL are written as a single batch and commit, so either all or none of
		// its prompt results land; if the batch throws, it is rolled back and auto-commit is
		// restored for this shared connection.
		this.id1986286646.setAutoCommit(false);
		final List<PromptResult> promptResults = PromptResult.id1986286646(results);
		for (final PromptResult promptResult : promptResults)
		{
			final ApiRequestStatus status = promptResult.id185793919() ? ApiRequestStatus.ERROR : ApiRequestStatus.SUCCESS;
			// On insert, error messages go through errorText with a 10_000 limit argument and the
			// "AIError" label. Result text is stored as given.
			final String errorText = promptResult.id185793919() ? errorText(promptResult) : "";
			final String resultText = promptResult.id185793919() ? "" : promptResult.id142006137();
			final int promptId = promptResult.id1986286646();

			// The parameter order must match the column order of the generated insert SQL: URL
			// key, status ordinal, error text, prompt id, result text.
			this.insertStatement.id1986286646().setString(1, urlKey);
			this.insertStatement.id1986286646().setInt(2, status.ordinal());
			this.insertStatement.id1986286646().setString(3, errorText);
			this.insertStatement.id1986286646().setInt(4, promptId);
			this.insertStatement.id1986286646().setString(5, resultText);

			this.insertStatement.id1986286646().addBatch();
		}
		try
		{
			this.insertStatement.id1986286646().executeBatch();
			this.id1986286646.commit();
		}
		catch (final SQLException e)
		{
			// Clearing the batch keeps rows from a failed attempt out of the next executeBatch on
			// this reused statement.
			this.insertStatement.id1986286646().clearBatch();
			this.id1986286646.rollback();
			throw e;
		}
		finally
		{
			this.id1986286646.setAutoCommit(true);
		}

		// Returns 1 for any number of prompt results written, including none.
		return 1;
	}

	@Override
	final int id(final String urlKey) throws SQLException
	{
		// Removes every prompt row stored under the key. The return value is 1 whether or not any
		// row was deleted.
		this.deleteStatement.id1986286646().setString(1, urlKey);
		this.deleteStatement.id1986286646().executeUpdate();
		return 1;
	}

	@Override
	final uk.co.mivotor.seospider.api.h.id1986286646 id234677204(final String urlKey) throws SQLException
	{
		this.selectStatement.id1986286646().setString(1, urlKey);

		try (ResultSet rs = this.selectStatement.id1986286646().executeQuery())
		{
			return id1986286646(rs);
		}
	}

	@Override
	final uk.co.mivotor.seospider.api.h.id1986286646 id1986286646(final ResultSet rs) throws SQLException
	{
		final uk.co.mivotor.seospider.api.h.id1986286646 results = new uk.co.mivotor.seospider.api.h.id1986286646(this.id142006137);
		while (rs.next())
		{
			final int promptId = rs.getInt(id234677204.id406866189.id1986286646());

			// The status column holds the enum ordinal written on insert or update. Reordering
			// ApiRequestStatus constants would change how existing rows decode.
			final ApiRequestStatus status = ApiRequestStatus.values()[rs.getInt(id234677204.id142006137.id1986286646())];
			final PromptResult promptResult;
			if (status == ApiRequestStatus.SUCCESS)
			{
				final String resultString = rs.getString(id234677204.id.id1986286646());
				promptResult = new PromptResult(promptId, resultString, false);
			}
			else
			{
				final String errorText = rs.getString(id234677204.id185793919.id1986286646());
				promptResult = new PromptResult(promptId, errorText, true);
			}

			// Results are keyed by the prompt id as text, so prompt 7 is stored under "7". A
			// repeated id in the rows is added again under the same key.
			results.id1986286646(Integer.toString(promptId), promptResult);
		}

		// Nothing stored for this URL
		if (results.id1434253325() == 0)
		{
			return null;
		}

		return results;
	}

	@Override
	final String id499292051()
	{
		return this.tableName;
	}

	@Override
	final String id1491090013()
	{
		return id234677204.id1986286646.id1986286646();
	}

	@Override
	protected final int id1434253325() throws SQLException
	{
		try (final Statement stmt = this.id1986286646.createStatement())
		{
			// Counts distinct URL keys, not rows. Two prompt rows for one URL plus one row for
			// another give 2.
			final ResultSet rs = stmt.executeQuery(MessageFormat.format("SELECT COUNT (DISTINCT {0}) AS {1} FROM {2}",
			                                                            id234677204.id1986286646.id1986286646(),
			                                                            "unique_url_count",
			                                                            this.tableName));


			// A COUNT query always returns exactly one row, so next() is not checked.
			rs.next();

			return rs.getInt("unique_url_count");
		}

	}

	@Override
	public final id2017611188 id234677204()
	{
		// Starts with an id990626564 so a result is still returned when the id247932021
		// construction throws.
		id2017611188 result = new id990626564();
		try
		{
			// The method reference lets the id247932021 use id234677204(String) to load each URL
			// key's results as it goes.
			result = new id247932021(this.id1986286646, this.tableName, id234677204.id1986286646.id1986286646(), this::id234677204);
		}
		catch (final SQLException e)
		{
			uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
		}

		return result;
	}

	private static String errorText(final PromptResult promptResult)
	{
		return id981921641.id1986286646(promptResult.id142006137(), 10_000, "AIError");
	}

	@Override
	public final Iterator iterator()
	{
		// Iteration goes through the same path as id234677204(), including its fallback when
		// construction fails.
		return id234677204();
	}
}
