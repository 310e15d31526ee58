/*
 * Derby in-memory database identified by the constructor argument. Opening connects with
 * create=true, so the first connect creates the database and later connects reuse it. Stopping
 * connects with drop=true to discard its contents.
 */
package uk.co.mivotor.db.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class InMemoryDatabase extends AbstractDatabase
{
	private static final Logger LOGGER = LogManager.getLogger(InMemoryDatabase.class);
	
	/**
	 * This field, not the name passed to connect, decides which memory database is opened and
	 * dropped.
	 */
	private String databaseName;

	public InMemoryDatabase(final String databaseName)
	{
		super(databaseName);
		this.databaseName = databaseName;
	}

	@Override
	protected final Connection openConnection() throws SQLException
	{
		final String connectString = "jdbc:derby:memory:" + databaseName + ";create=true";
		// The embedded driver is loaded on every open, before DriverManager resolves the URL.
		DbSupport.loadDriver("org.apache.derby.jdbc.EmbeddedDriver");
		return DriverManager.getConnection(connectString);
	}

	@Override
	protected final void stopDatabase()
	{
		final String connectString = "jdbc:derby:memory:" + databaseName + ";drop=true";
		try
		{
			DriverManager.getConnection(connectString);
			// Reaching this line means the drop URL returned a connection instead of signalling
			// success.
			LOGGER.warn("Failed to shutdown in memory database, location: {}, URI: {}", databaseName, connectString);
		}
		catch (SQLException e)
		{
			//A successful drop is reported by an exception
		}
	}

	@Override
	protected final String describe()
	{
		return "Name: '" + databaseName + "'";
	}
	
	@Override
    public final long getUsableSpace2()
    {
        // Reports no space limit for this database.
        return Long.MAX_VALUE;
    }
}
