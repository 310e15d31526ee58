package uk.co.mivotor.db.utils;

import java.io.IOException;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Checks whether a directory can hold a database: valid path, usable file locks, not a network
 * share or sync folder, and not inside the save directory.
 */
public final class DatabaseFileValidator
{
	private static final Logger LOGGER = LogManager.getLogger(DatabaseFileValidator.class);

	private static final Pattern DRIVE_LETTER_PATTERN    = Pattern.compile("[A-Za-z]:\\\\?");
	private static final Pattern NETWORK_SHARE_PATTERN   = Pattern.compile("^\\?[/\\\\][a-zA-Z]:.*");
	private static final Pattern SYNC_FOLDER_PATTERN     = Pattern.compile(".*[/\\\\](OneDrive|Dropbox|My Drive).*");
	
	private DatabaseFileValidator()
	{		
	}

	public static ValidationResult validate(final String databaseDirectory, final String saveDirectory)
	{
		ValidationResult result = FileUtils2.validateDirectory(databaseDirectory);
		if (result.isValid())
		{

			String test = databaseDirectory;
			LOGGER.debug("Testing: [{}]", test);

			//Remove the drive letter as it can screw up the next test
			String prefix = FilenameUtils.getPrefix(test);
			LOGGER.debug("Prefix: [{}]", prefix);

			// A Windows prefix such as "C:" or "C:\" matches; only the first two characters are
			// removed, so "C:\data" becomes "\data".
			if ((SystemUtils.IS_OS_WINDOWS) && (DRIVE_LETTER_PATTERN.matcher(prefix).matches()))
			{
				test = test.substring(2);
			}
			LOGGER.debug("sanitisedPath: [{}]", test);

			//Any colon left after the drive letter is invalid
			if (test.contains(":"))
			{
				result = ValidationResult.invalid(UiStrings.translate("validator.files.db.invalidcharacters"));
			}
			else if (!canAcquireLock(databaseDirectory))
			{
				result = ValidationResult.invalid(UiStrings.translate("validator.files.db.filelock"));
			}
			else if (!canAcquireMultipleLocks(databaseDirectory))
			{
				result = ValidationResult.invalid(UiStrings.translate("validator.files.db.filelocks"));
			}
			else
			{
				boolean invalidNetworkShare = false;

				String absolutePath = Path.of(databaseDirectory).toAbsolutePath().toString();
				if (absolutePath.startsWith("//") || absolutePath.startsWith("\\\\"))
				{
					// For example "//?/C:/x" is a local path in long form and is allowed, while
					// "//server/share" is rejected.
					invalidNetworkShare = !NETWORK_SHARE_PATTERN.matcher(absolutePath.substring(2)).matches();
				}

				if (invalidNetworkShare)
				{
					// No network share related directories e.g. //Server/SEO_CRAWL_DATA/
					result = ValidationResult.invalid(UiStrings.translate("validator.files.db.networkshares"));
				}
				else if (SYNC_FOLDER_PATTERN.matcher(databaseDirectory).matches())
				{
					result = ValidationResult.invalid(UiStrings.translate("validator.files.db.syncingdrive"));
				}
				else
				{
					// The database directory must not lie inside the save directory
					boolean inSaveDirectory = false;
					if (databaseDirectory != null && saveDirectory != null)
					{
						final Path databasePath = Paths.get(databaseDirectory).normalize();
						final Path savePath = Paths.get(saveDirectory).normalize();
						// Using the save directory itself is allowed; only a strict subdirectory
						// is rejected.
						if (!databasePath.equals(savePath))
						{
							inSaveDirectory = databasePath.startsWith(savePath);
						}
					}

					if (inSaveDirectory)
					{
						result = ValidationResult.invalid(UiStrings.translate("validator.files.db.unsupported_directory"));
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns true if a directory could be locked using {@link DirectoryLock}.
	 *
	 * @param path
	 *            path to attempt to lock
	 * @return true when a lock could be acquired, false otherwise
	 */
	private static boolean canAcquireLock(final String path)
	{
		boolean success = false;
		try (DirectoryLock directoryLock = new DirectoryLock(path))
		{
			directoryLock.acquire();
			success = true;
		}
		catch (IOException | OverlappingFileLockException e)
		{
			LOGGER.warn("Unable to get lock in {}: {}", path, e);
		}
		return success;
	}
	
	/**
	 * Returns true if a directory could be locked twice using two {@link DirectoryLock}
	 * objects.
	 *
	 * @param path
	 *            path to attempt to lock
	 * @return true when both locks could be acquired, false otherwise
	 */
	private static boolean canAcquireMultipleLocks(final String path)
	{
		boolean success = false;
		// Two separate lock files in the same directory must both lock, which checks that the file
		// system supports several locks at once.
		try (DirectoryLock firstLock = new DirectoryLock(path); DirectoryLock secondLock = new DirectoryLock(path))
		{
			firstLock.acquire();
			secondLock.acquire();
			success = true;
		}
		catch (IOException | OverlappingFileLockException e)
		{
			LOGGER.warn("Unable to get multiple file locks in {}: {}", path, e);
		}
		return success;
	}
}
