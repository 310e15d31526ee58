/*
 * Decides whether a directory can hold a database and returns a true-or-false result with a
 * reason. The checks run in a fixed order and the first failure supplies the reason. The directory
 * must be writable, contain no colon beyond a Windows drive prefix, allow a single lock, allow two
 * locks held at once, and not be a network share.
 */
package uk.co.mivotor.db.utils;

import java.io.IOException;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Path;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.utils.BooleanWithReason;

public class DbFileUtils
{
	private static final Logger log = LogManager.getLogger(DbFileUtils.class);

	private DbFileUtils()
	{
	}

	/**
	 * Tests that the given dirPath is "valid" to store a db in.
	 */
	public static BooleanWithReason isDirValidForDb(String dirPath)
	{
		BooleanWithReason retVal = SFFileUtils.isDirWritable(dirPath);
		if (retVal.isTrue())
		{
			final String dirPathCopy = dirPath;

			log.debug(() -> "Testing: [" + dirPathCopy + "]");

			// Deal with some weird characters in windows paths.
			String sanitisedPath = dirPathCopy;
			final String prefix = FilenameUtils.getPrefix(dirPathCopy);
			log.debug(() -> "Prefix: [" + prefix + "]");

			if (SystemUtils.IS_OS_WINDOWS)
			{
				// On Windows a drive prefix such as C: or C:\ is removed by cutting the first two
				// characters, so C:\data\db is tested as \data\db and passes the colon check.
				if (prefix.matches("[A-Za-z]:\\\\?"))
				{
					sanitisedPath = dirPathCopy.substring(2);
				}
			}

			log.debug("sanitisedPath: [" + sanitisedPath + "]");
			if (sanitisedPath.contains(":"))
			{
				retVal = BooleanWithReason.createFalse("Path contains invalid characters.");
			}
			else if (!tryLock(dirPath))
			{
				retVal = BooleanWithReason.createFalse("Unable to get a file lock.");
			}
			else if (!tryMultipleLocks(dirPath))
			{
				retVal = BooleanWithReason.createFalse("Unable to get multiple file locks.");
			}
			else
			{
				// Now check this isn't a network path

				dirPath = dirPathCopy;
				final Path path = Path.of(dirPath).toAbsolutePath();
				final String absString = path.toString();
				// An absolute path starting with two slashes or two backslashes is UNC-style.
				// \\server\share leaves server\share, which fails the local pattern and is
				// rejected, while \\?\C:\data leaves ?\C:\data, which matches and is accepted.
				if (absString.startsWith("//") || absString.startsWith("\\\\"))
				{
					// Try removing any leading slashes.
					String remainder = absString.substring(2);

					// Now check it doesn't match local path "\\?/"
					final boolean nasPath = !remainder.matches("\\?[/\\\\][a-zA-Z]:.*");

					if (nasPath)
					{
						retVal = BooleanWithReason.createFalse("Network shares aren't supported");
					}
				}
			}
		}
		return retVal;
	}

	private static boolean tryLock(String dirPath)
	{
		boolean result = false;
		try (FileLocker fileLocker = new FileLocker(dirPath))
		{
			// True only if lock() returns without an IOException or OverlappingFileLockException;
			// the locker is closed on exit either way.
			fileLocker.lock();
			result = true;
		}
		catch (IOException | OverlappingFileLockException ex)
		{
			log.warn("Unable to get lock in " + dirPath + ": " + ex);
		}
		return result;
	}

	private static boolean tryMultipleLocks(String dirPath)
	{
		boolean result = false;
		// Both lockers target the same directory and are held together; on exit both are closed,
		// in reverse order.
		try (FileLocker lockA = new FileLocker(dirPath); FileLocker lockB = new FileLocker(dirPath))
		{
			lockA.lock();
			lockB.lock();
			result = true;
		}
		catch (IOException | OverlappingFileLockException ex)
		{
			log.warn("Unable to get multiple file locks in " + dirPath + ": " + ex);
		}
		return result;
	}
}
