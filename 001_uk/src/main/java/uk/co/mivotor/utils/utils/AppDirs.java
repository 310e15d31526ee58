/*
 * Builds and creates the per-user product folder tree under the home directory, named from the
 * project's data-dir property. The constructor derives each path from the product folder and
 * creates any missing directories on the spot, so every getter returns a path that creation has
 * been attempted for. All paths are final except the database path, which starts as the product
 * folder and can be replaced through its setter.
 */
package uk.co.mivotor.utils.utils;

import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.file.UserHomePath;
import uk.co.mivotor.utils.io.SFPathUtils;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.T.ProjectProperties;

/**
 * The user's product folders.
 */
public final class AppDirs
{
	private static final Logger logger = LogManager.getLogger(AppDirs.class);
	private final Path productDir;
	private final Path tempDir;
	private final Path socketDir;
	private final Path sqliteDir;
	private final Path analyticsDir;
	private Path databasePath;

	/**
	 * Paths are resolved from the home directory. For example, home /home/u with name "app" gives
	 * /home/u/.app, /home/u/.app/temp, /home/u/.app/temp/socket, /home/u/.app/sqlite and
	 * /home/u/.app/sf-analytics.
	 */
	private AppDirs(Path homeDir, String productName)
	{
		//init dirs:
		productDir = homeDir.resolve("." + productName);
		tempDir = productDir.resolve("temp");
		socketDir = tempDir.resolve("socket");
		sqliteDir = productDir.resolve("sqlite");
		analyticsDir = productDir.resolve("sf-analytics");

		// Default database path to the product dir.
		databasePath = productDir;

		//Create missing directories:
		SFPathUtils.createDirectoriesQuietly(productDir);
		// The socket folder sits inside the temp folder, so the temp folder is requested first.
		SFPathUtils.createDirectoriesQuietly(tempDir);
		SFPathUtils.createDirectoriesQuietly(socketDir);
		SFPathUtils.createDirectoriesQuietly(sqliteDir);
		SFPathUtils.createDirectoriesQuietly(analyticsDir);
	}

	public static AppDirs getInstance()
	{
		// No instance is cached, so each call builds a new object and repeats the directory
		// creation.
		return new AppDirs(UserHomePath.userHome(), ProjectProperties.getInstance().getDataDir());
	}

	public final Path getProductDir()
	{
		return productDir;
	}

	public final Path getTempDir()
	{
		return tempDir;
	}

	public final Path getSocketDir()
	{
		return socketDir;
	}

	public final Path getSqliteDir()
	{
		return sqliteDir;
	}

	public final Path getAnalyticsDir()
	{
		return analyticsDir;
	}

	public final Path getDatabasePath()
	{
		return databasePath;
	}

	/**
	 * The new value lives only in this instance; other instances from getInstance still start at
	 * the product folder.
	 */
	public final void setDatabasePath(Path databasePath)
	{
		this.databasePath = databasePath;
		logger.info("User configured database path as {}", databasePath);
	}

	@Override
	public final String toString()
	{
		return new PrefixedToStringBuilder("ProductDirs", this)
				.append("mProductDir", productDir)
				.append("mTempDir", tempDir)
				.append("mSqliteDir", sqliteDir)
				.append("mAnalyticsDir", analyticsDir)
				.append("mDatabaseDir", databasePath)
				.toString();
	}
}
