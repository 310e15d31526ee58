/*
 * Describes how persistent and in-memory database connections are opened and shut down for a
 * directory path, and how an auto-incrementing integer key column is declared.
 */
package uk.co.mivotor.db.utils;

import java.sql.Connection;
import java.sql.SQLException;

public interface DBStrategy
{
	public Connection createConnection(String dirPath, String dbName, ConnectionInitialiser initialiser) throws SQLException;

	public void shutdown(String dirPath);

	public Connection createInMemoryConnection(String dirPath, ConnectionInitialiser initialiser) throws SQLException;

	public void inMemoryShutdown(String dirPath);

	public String getAutoIncrementIntDataType(int startValue);
}
