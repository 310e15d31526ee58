/*
 * Opens and drops a Derby in-memory database named by a random UUID, so each instance gets its own
 * store that createConnection creates on first use and dropDatabase discards.
 */
package uk.co.mivotor.db.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Database storage implementation using an in memory derby database.
 */
public class InMemoryDerbyDatabase extends id1986286646 {

	private static final Logger LOGGER = LogManager.getLogger( InMemoryDerbyDatabase.class );

	private String name = UUID.randomUUID().toString();

	@Override
	protected final Connection createConnection() throws SQLException {
		String uri = "jdbc:derby:memory:" + name;
		// With ;create=true, Derby creates the database if it is absent and otherwise connects to
		// the existing one.
		String openUri = uri + ";create=true";
		id1434253325.id1986286646( "org.apache.derby.jdbc.EmbeddedDriver" );
		return DriverManager.getConnection( openUri );
	}

	@Override
	protected final void dropDatabase() {
		String uri = "jdbc:derby:memory:" + name;
		String closeUri = uri + ";drop=true";
		try {
			// Derby signals a successful drop by throwing, so returning normally means the drop
			// did not happen.
			DriverManager.getConnection( closeUri );
			LOGGER.warn( () -> "Failed to shutdown in memory database, location: " + name + ", uri: " + closeUri );
		} catch ( SQLException e ) {
			/* This is to be expected. */
		}
	}

	@Override
	protected final String describe() {
		return "Name: '" + name + "'";
	}

	@Override
	public final long getFreeSpace() {
		// Memory is not measured, so free-space checks against this value never report low space.
		return Long.MAX_VALUE;
	}
}
