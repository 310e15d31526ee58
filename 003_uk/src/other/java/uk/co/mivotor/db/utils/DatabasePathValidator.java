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
import uk.co.mivotor.utils.messages.UiStrings;

/**
 * Provides some validation of database locations.
 * 
 * There are a number of issues around the location of the database which configuration validators wont be able to
 * determine, for example perhaps the location is a network file share or perhaps the user's home directory is using
 * a folder on their OneDrive.
 */
public final class DatabasePathValidator {
  private static final Logger logger = LogManager.getLogger(DatabasePathValidator.class);

  private DatabasePathValidator() {

  }

  /**
   * Runs the checks in order and returns the first failure; a path that fails FileUtils2.checkPath
   * is returned with that verdict unchanged.
   */
  public static BooleanWithReason validate(final String path) {
    BooleanWithReason v = SFFileUtils.isDirWritable(path);

    if (v.isTrue()) {

      // strip out any drive letter
      String testString = path;
      logger.debug(() -> "Testing: [" + testString + "]");
      // The drive prefix (e.g. 'c:\') is only stripped on Windows; on other operating systems a file name could
      // have a ':' in it, which is then reported as an invalid character.
      final String prefix = FilenameUtils.getPrefix(testString);
      logger.debug(() -> "Prefix: [" + prefix + "]");
      // Only a Windows drive prefix such as "c:" or "c:\" is stripped, by cutting two characters;
      // a trailing backslash stays and is harmless to the ':' check.
      final String sanitisedPath = (SystemUtils.IS_OS_WINDOWS && prefix.matches("[A-Za-z]:\\\\?")) ? testString.substring(2) : testString;
      logger.debug("sanitisedPath: [" + sanitisedPath + "]");
      // Any ':' left after the drive letter cannot be part of a usable database path, so it is
      // rejected before any lock is tried.
      if (sanitisedPath.contains(":")) {
        v = BooleanWithReason.createFalse(UiStrings.translate("validator.files.db.invalidcharacters"));
      } else {
        // A single lock is tried first so a location that cannot lock at all gets a different
        // message from one that cannot hold two locks.
        if (!canAcquireLock(path)) {
          v = BooleanWithReason.createFalse(UiStrings.translate("validator.files.db.filelock"));
        } else if (!canAcquireMultipleLocks(path)) {
          v = BooleanWithReason.createFalse(UiStrings.translate("validator.files.db.filelocks"));
        } else {
          // UNC paths start with two slashes or two backslashes once made absolute.
          boolean isNetworkShare = Path.of(path).toAbsolutePath().toString().startsWith("//") || Path.of(path).toAbsolutePath().toString().startsWith("\\\\");
          // A "\\?\C:" style prefix names a local drive, so it is not treated as a network share.
          isNetworkShare = isNetworkShare && !(Path.of(path).toAbsolutePath().toString().substring(2).matches("\\?[/\\\\][a-zA-Z]:.*"));
          if (isNetworkShare) {
            v = BooleanWithReason.createFalse(UiStrings.translate("validator.files.db.networkshares"));
          } else {
            // The folder names are matched anywhere after a separator, so e.g.
            // "C:\Users\me\OneDrive\crawl" fails.
            if (path.matches(".*[/\\\\](OneDrive|Dropbox|My Drive).*")) {
                v = BooleanWithReason.createFalse(UiStrings.translate("validator.files.db.syncingdrive"));
            }
          }
        }
      }
    }

    return v;
  }

  /**
   * Returns false rather than throwing on an I/O error or a lock already held in this JVM.
   */
  private static boolean canAcquireLock(final String dbPath) {
    boolean gotLock = false;
    try (DbFileLock lock = new DbFileLock(dbPath)) {
      lock.acquire();
      gotLock = true;
      // This is only a check, the lock is released straight away.
    } catch (IOException |  java.nio.channels.OverlappingFileLockException ex) {
      logger.warn("Unable to get lock in " + dbPath + ": " + ex);
    }
    return gotLock;
  }

  /**
   * Two locks on the same path are held at once; locations whose file system refuses a second
   * concurrent lock fail here.
   */
  private static boolean canAcquireMultipleLocks(final String dbPath) {
    boolean gotLocks = false;
    try (DbFileLock lockA = new DbFileLock(dbPath); DbFileLock lockB = new DbFileLock(dbPath)) {
      lockA.acquire();
      lockB.acquire();
      gotLocks = true;
    } catch (IOException | java.nio.channels.OverlappingFileLockException ex) {
      logger.warn("Unable to get multiple file locks in " + dbPath + ": " + ex);
    }
    return gotLocks;
  }
}
