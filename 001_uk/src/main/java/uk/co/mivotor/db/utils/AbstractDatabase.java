/*
 * Base for embedded database handles. connect records the name, opens a connection through the
 * subclass's openConnection and switches it to read-uncommitted isolation; close runs the
 * subclass's stopDatabase. Both steps are timed and logged, so subclasses supply only the open,
 * stop and describe steps.
 */
package uk.co.mivotor.db.utils;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

public abstract class AbstractDatabase implements ConnectionSource
{
	private static final Logger LOGGER = LogManager.getLogger(AbstractDatabase.class);
	private String		   databaseName = "";

	protected AbstractDatabase(final String description)
	{
		LOGGER.debug(() -> "Created database " + description);
		DerbyLog.disable();
	}

	@Override
	public final Connection connect(String databaseName)
	{
		// Kept so close can log which database it shuts down; each later connect overwrites it.
		this.databaseName = databaseName;
		final StopWatch sw = new StopWatch();
		sw.start();
		LOGGER.debug(() -> "Creating Database Connection for '" + this.databaseName + "' " + describe());

		Connection connection = null;
		try
		{
			connection = openConnection();
			// Lets this connection read rows that other transactions have not yet committed.
			connection.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		}
		catch (final SQLException exception)
		{
			// If this handler returns, connect yields null when openConnection failed, or the open
			// connection when only the isolation change failed.
			DbTableUtils.handleSqlException(Level.FATAL, exception);
		}
		LOGGER.debug(() -> "Connection created in " + sw.snapshot());
		return connection;
	}

	@Override
	public final void close()
	{
		final StopWatch sw = new StopWatch();
		sw.start();
		LOGGER.debug(() -> "Shutting down Database " + databaseName + " " + describe());
		stopDatabase();
		LOGGER.debug(() -> "Database shutdown in " + sw.snapshot());
	}

	protected abstract Connection openConnection() throws SQLException;
	
	protected abstract void stopDatabase();
	
	protected abstract String describe();
}
