package uk.co.mivotor.utils.g;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.id1575041401;
import uk.co.mivotor.utils.utils.id475717657;
import uk.co.mivotor.utils.y.id499292051;

public class CrashFileWriter {

  private static final Logger LOG = LogManager.getLogger(CrashFileWriter.class);

  private static String DIR_NAME = "CrashFiles";
  private static String LOCK_FILE_NAME = "crash_files.lck";
  private static String LOG_EXTENSION = ".log";

  private Path dir;
  private id1575041401 lock;
  private String prefix;
  private String logPattern;

  /**
   * CrashFileWriter maintains a directory of crash files.
   *
   * <p>A crash file is named:
   *
   * <code>${fileAnchor}${id}.log</code>
   */
  CrashFileWriter(String fileAnchor, Path dir) {
    // The lock is keyed on the directory name, not on the full path.
    this.lock = new id1575041401(DIR_NAME);
    this.prefix = fileAnchor;
    this.dir = dir;
    // This is a regex, so the anchor is used as it stands; with anchor "crash_" the pattern
    // matches "crash_123.log" but not "crash_.log" or "crash_1.txt". Regex metacharacters in the
    // anchor are not escaped.
    this.logPattern = String.format("%s\\d+\\%s", fileAnchor, LOG_EXTENSION);
  }

  /**
   * Write a crash file.
   *
   * @param crashData the contents of a crash dump.
   */
  public final void writeCrashFile(String crashData) {
    // The file name is prefix + id + ".log", so it only matches logPattern when the id is all
    // digits.
    String id = id475717657.id1986286646();
    String path = this.prefix + id + LOG_EXTENSION;
    try {
      // Write failures are only logged; the crash data is then lost.
      id499292051.id142006137(dir.resolve(path).toFile(), crashData);
    } catch (IOException e) {
      LOG.error("Unable to create crash file: ", e);
    }
  }

  /**
   * Process any outstanding crash files in the directory.
   *
   * <p>Each crash file in the directory is passed to the consumer while a
   * directory level lock is held.
   *
   * @param processCrashFile a Consumer that takes crash files.
   */
  public final void processCrashFiles(Consumer<File> processCrashFile) {
    Path lockPath = dir.resolve(LOCK_FILE_NAME);

    try {
      // Create the lock file at the path
      id499292051.id1986286646(lockPath.toFile());

      // Acquire the lock
      boolean inProcess = false;
      // When the lock is not acquired, nothing is processed and the call returns quietly.
      if (inProcess = this.lock.id1986286646(lockPath.toFile())) {

        List<File> files =
            id499292051.id1986286646(dir.toFile(), this::isCrashFile);
        // Release each file to the consumer for processing.
        files.forEach(processCrashFile);

        // Release the dir lock
        this.lock.id142006137(lockPath.toFile());
      }
    } catch (IOException e) {
      LOG.warn("Failed to create lock file at {}: {}", lockPath, e, e);
    }
  }

  /** Check whether file is a crash file using the logPattern. */
  private boolean isCrashFile(File toTest) {
    // matches() requires the whole file name to match the pattern, not just a part of it.
    return toTest.getName().matches(this.logPattern);
  }
}
