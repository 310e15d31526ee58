/*
 * Wraps each connection and shutdown call of a database strategy in debug logging and elapsed-time
 * measurement, then delegates the real work to package-private abstract hooks that subclasses
 * implement. createConnection stores the database name in instance state, which shutdown reads
 * only for its log message. createConnection also forces read-uncommitted isolation on the
 * returned connection, while the in-memory path leaves isolation as the hook set it.
 */
package uk.co.mivotor.db.utils;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

public abstract class AbstractDBStrategy implements DBStrategy
{
	private static final Logger log = LogManager.getLogger(AbstractDBStrategy.class);

	/**
	 * Holds the name passed to the latest createConnection call; it stays empty until then and is
	 * read only for logging.
	 */
	private String dbName = "";

	public Connection createConnection(String dirPath, String dbName, ConnectionInitialiser initialiser) throws SQLException
	{
		this.dbName = dbName;

		StopWatch stopWatch = new StopWatch();
		stopWatch.start();
		log.debug("Creating DB Connection for '" + this.dbName + "' dirPath: " + dirPath);
		Connection connection = doCreateConnection(dirPath, initialiser);
		// Set after the hook returns, so every persistent connection from any subclass ends up
		// read-uncommitted whatever the hook configured.
		connection.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		log.debug("Connection created in " + stopWatch.snapshot());
		return connection;
	}

	abstract Connection doCreateConnection(String dirPath, ConnectionInitialiser initialiser) throws SQLException;

	public void shutdown(String dirPath)
	{
		StopWatch stopWatch = new StopWatch();
		stopWatch.start();
		log.debug("shutdown DB Connection for '" + this.dbName + "' dirPath: " + dirPath);
		doShutdown(dirPath);
		log.debug("Connection shutdown in " + stopWatch.snapshot());
	}

	abstract void doShutdown(String dirPath);

	public Connection createInMemoryConnection(String dirPath, ConnectionInitialiser initialiser) throws SQLException
	{
		StopWatch stopWatch = new StopWatch();
		stopWatch.start();
		log.debug("Creating In Memory DB Connection, dirPath: " + dirPath);
		Connection connection = doCreateInMemoryConnection(dirPath, initialiser);
		log.debug("In Memory Connection created in " + stopWatch.snapshot());
		return connection;
	}

	abstract Connection doCreateInMemoryConnection(String dirPath, ConnectionInitialiser initialiser) throws SQLException;

	public void inMemoryShutdown(String dirPath)
	{
		StopWatch stopWatch = new StopWatch();
		stopWatch.start();
		log.debug("Shutting down In Memory DB Connection, dirPath: " + dirPath);
		doInMemoryShutdown(dirPath);
		log.debug("In Memory Connection shutdown in " + stopWatch.snapshot());
	}

	abstract void doInMemoryShutdown(String dirPath);
}
