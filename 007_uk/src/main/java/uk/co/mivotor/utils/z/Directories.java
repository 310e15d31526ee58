/*
 * Creates, deletes and empties directories. Any IOException is logged as a warning instead of
 * thrown, so callers get no failure signal.
 */
package uk.co.mivotor.utils.z;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class Directories {

  private static final Logger LOG = LogManager.getLogger(Directories.class);

  private Directories() {}

  public static void create(Path path) {
    try {
      // This also creates missing parents and does nothing if the directory already exists.
      Files.createDirectories(path);
    }
    catch (IOException e) {
      LOG.warn(() -> "Failed to create directory " + path + " " + e, e);
    }
  }

  private static void deleteRecursively(Path path) throws IOException {
    // forceDelete removes a plain file as well as a whole directory tree.
    FileUtils.forceDelete(path.toFile());
  }

  public static void delete(Path path) {
    try {
      // The existence check keeps a missing path from being logged as a failure.
      if (Files.exists(path)) {
        deleteRecursively(path);
      }
    }
    catch (IOException e) {
      LOG.warn(() -> "Failed to delete directory " + path + " " + e, e);
    }
  }

  public static void clean(Path path) {
    try {
      // Deletes the contents only; the directory itself remains.
      FileUtils.cleanDirectory(path.toFile());
    }
    catch (IOException e) {
      LOG.warn(() -> "Failed to clean directory " + path + " " + e, e);
    }
  }

}
