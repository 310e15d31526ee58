/*
 * Implements the strategy for H2 by building JDBC URLs from a directory path and opening them
 * through DriverManager. Persistent databases use the path directly and run the initialiser only
 * when the path did not exist before connecting. In-memory databases are named after a path under
 * one temporary directory, which the first in-memory connection creates and later calls, including
 * shutdown, reuse. Shutdown opens a URL with an extra setting and treats the resulting
 * SQLException as success.
 */
package uk.co.mivotor.db.utils;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.SFFileUtils;

/**
 * A DB strategy for h2 databases
 */
public class H2DBStrategy extends AbstractDBStrategy
{
	private static final Logger log2 = LogManager.getLogger(H2DBStrategy.class);

	// Temp directory backing the in-memory databases, created on first use.
	private String tempDirPath;

	private String inMemoryUrl(String location)
	{
		return "jdbc:h2:mem:" + getDbPath(location);
	}

	@Override
	Connection doCreateInMemoryConnection(String dirPath, ConnectionInitialiser initialiser) throws SQLException
	{
		// Created lazily once per instance; if creation fails the error is logged and the field
		// stays null.
		if (tempDirPath == null)
		{
			try
			{
				tempDirPath = SFFileUtils.createTempDirectory("h2db").getAbsolutePath();
			}
			catch (IOException e)
			{
				log2.fatal("createTempDir failed ", e);
			}
		}

		final String location = dirPath;
		final String uri = inMemoryUrl(location);

		DbSupport.loadDriver("org.h2.Driver");
		Connection connection = DriverManager.getConnection(uri);
		// Unlike the persistent path, the initialiser runs on every in-memory connection.
		initialiser.initialise(connection);
		return connection;
	}

	@Override
	public void doInMemoryShutdown(String dirPath)
	{
		final String location = dirPath;
		final String uri = inMemoryUrl(location) + ";drop=true";

		// Library nasty: throws exception on success
		try
		{
			DriverManager.getConnection(uri);
			log2.warn("Failed to shutdown in memory database, location: " + location + ", uri: " + uri);
		}
		catch (SQLException ex)
		{
			// ignore
		}

		// After the drop, the matching path under the temp directory is deleted as well.
		SFFileUtils.forceDelete(getDbPath(dirPath));
	}

	@Override
	public Connection doCreateConnection(String dirPath, ConnectionInitialiser initialiser) throws SQLException
	{
		// Checked before connecting, so the initialiser runs only for a path that did not exist
		// beforehand.
		final boolean wasDbCreated = SFFileUtils.fileExists(dirPath);
		final String location = dirPath;
		final String uri = "jdbc:h2:" + location;
		DbSupport.loadDriver("org.h2.Driver");
		final Connection connection = DriverManager.getConnection(uri);
		if (!wasDbCreated)
		{
			log2.info("Creating H2DB Database " + uri);
			initialiser.initialise(connection);
		}
		return connection;
	}

	@Override
	public void doShutdown(String dirPath)
	{
		final String location = dirPath;
		final String uri = "jdbc:h2:" + location + ";shutdown=true";
		// Library nasty: throws exception on success
		try
		{
			DriverManager.getConnection(uri);
			log2.warn("Failed to shutdown database, location: " + location + ", uri: " + uri);
		}
		catch (SQLException ex)
		{
			log2.info("Shutdown database, location: " + location + ", uri: " + uri);
		}
	}

	@Override
	public String getAutoIncrementIntDataType(int startValue)
	{
		// For startValue 1 this yields "INTEGER NOT NULL PRIMARY KEY AUTO_INCREMENT 1".
		StringBuilder builder = new StringBuilder();

		builder.append("INTEGER");
		builder.append(" NOT NULL");
		builder.append(" PRIMARY KEY");
		builder.append(" AUTO_INCREMENT ");
		builder.append(startValue);

		return builder.toString();
	}

	private String getDbPath(String displayPath)
	{
		return tempDirPath + File.separator + displayPath;
	}
}
