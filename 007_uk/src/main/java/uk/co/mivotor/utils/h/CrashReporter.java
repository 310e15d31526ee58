/*
 * Turns crash information into JSON reports, saves each one as a uniquely named file under an acr
 * subdirectory of the base directory, and later uploads saved files through AcrSender on a single
 * background thread. A file is deleted once its upload succeeds or when it is empty, so files
 * whose upload failed stay on disk for a later reportPending call. An AcrFileLock around each
 * pending pass lets only the lock holder upload from the directory, and every report carries a
 * machine id kept in a file under the base directory.
 */
package uk.co.mivotor.utils.h;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.GuiTests;
import uk.co.mivotor.utils.z.FileHelper;

/** Launches the service and manages acr data files */
public class CrashReporter {

  private static final Logger LOGGER = LogManager.getLogger(CrashReporter.class);

  private final Path baseDir;
  /**
   * A single worker thread, so queued pending passes run one after another rather than in
   * parallel.
   */
  private ExecutorService executor;

  public CrashReporter(final Path baseDir) {
    this.baseDir = baseDir;
    this.executor =
        Executors.newSingleThreadExecutor(
            new uk.co.mivotor.utils.V.NamedThreadFactory("AutomaticCrashReporter"));
    // The acr directory has to exist before writeJsonFile can create report files in it.
    FileHelper.createDirectory(acrDir().toString());
  }

  /** Report any application crash that occurred previously. */
  public final void reportPending() {
    if (AcrSender.isEnabled()) {
      // Runs asynchronously: the caller returns before any file is read or sent.
      executor.execute(this::processPendingFiles);
    }
  }

  /** Report a JVM crash occurrence. */
  public final void report(
      final String version,
      final String build,
      final String platform,
      final String java,
      final String crash) {
    final String json =
        new JvmAcrData(version, build, platform, java, crash, machineId()).toJson();

    submitReport(json);
  }

  /** Report a thread crash occurrence. */
  public final void report(
      final String version,
      final String build,
      final String platform,
      final String java,
      final String thread,
      final String stack) {
    final String jsonCrashReport =
        new AcrData(version, build, platform, java, thread, stack, machineId()).toJson();

    submitReport(jsonCrashReport);
  }

  /**
   * When reporting is enabled the report is only written to disk here; it is sent straight away
   * only while GUI tests are running, and otherwise waits for a later reportPending. If the write
   * fails it returns null and the report is not kept.
   */
  private void submitReport(String json) {
    if (AcrSender.isEnabled()) {
      // First save the Crash JSON to file
      final File jsonFile = writeJsonFile(json);

      if (GuiTests.areRunning() && jsonFile != null) {
        processFile(jsonFile);
      }
    } else {
      LOGGER.info("ACR not sent: Service is not enabled");
    }
  }

  private void processPendingFiles() {
    // When the lock is held elsewhere this pass does nothing; any exception inside the block,
    // including one from creating the lock, is logged and swallowed.
    try (final AcrFileLock lock = new AcrFileLock(acrDir()); ) {
      if (lock.isLocked()) {
        // Process only the first four files in reverse sorted order and discard the rest
        final List<File> crashFiles = pendingJsonFiles();
        LOGGER.info(() -> "Crash files found: " + crashFiles.size());

        // Sorting by creation time and then reversing puts the newest file first; with six files,
        // the four newest are sent and the two oldest are deleted without being sent.
        crashFiles.sort(Comparator.comparing(FileHelper::creationTimeMillis));
        Collections.reverse(crashFiles);

        int idx = 0;
        for (final File crashFile : crashFiles) {
          // Files after the fourth are deleted unsent, while any of the first four whose send
          // fails stays on disk for the next pass.
          if (idx < 4) {
            processFile(crashFile);
          } else {
            LOGGER.warn("Discarding crash file: {}", crashFile.getPath());
            FileHelper.deleteFile(crashFile);
          }
          idx++;
        }
      } else {
        LOGGER.info("Skipping pending ACR processing");
      }
    } catch (Exception e) {
      LOGGER.warn("Failed to create ACR lock: {}", e.getMessage());
    }
  }

  /**
   * Looked up again for each report from a fixed file under the base directory.
   */
  private String machineId() {
    final File storageFile = baseDir.resolve("acr-machine-id.txt").toFile();
    return uk.co.mivotor.utils.machine.MachineId.loadOrCreate(storageFile);
  }

  /**
   * Returns an empty string when the read fails, which processFile then treats like an empty file
   * and deletes.
   */
  private static String readPendingFile(final File file) {
    String contents = "";
    try {
      contents = FileHelper.readString(file);
    } catch (IOException e) {
      LOGGER.error(() -> "Unable to read pending ACR file: " + e, e);
    }
    return contents;
  }

  private Path acrDir() {
    return baseDir.resolve("acr");
  }

  private File newJsonFile() {
    // A random UUID keeps file names from colliding, and the .json suffix is what pendingJsonFiles
    // filters on.
    final String filename = "acr-" + UUID.randomUUID().toString() + ".json";
    return acrDir().resolve(filename).toFile();
  }

  private File writeJsonFile(final String json) {
    try {
      final File file = newJsonFile();
      FileHelper.writeString(file, json, StandardCharsets.UTF_8);
      return file;
    } catch (IOException e) {
      LOGGER.warn("Unable to create acr json file with contents: {}. {}", json, e);
    }
    return null;
  }

  private void processFile(final File file) {
    final String contents = readPendingFile(file);
    if (!contents.isEmpty()) {
      final boolean reportSent = AcrSender.send(baseDir, contents);
      if (reportSent) {
        FileHelper.deleteFile(file);
      }
    } else {
      // Empty files are deleted as well
      FileHelper.deleteFile(file);
    }
  }

  /**
   * listFiles returns null when the directory is missing or cannot be read; that case yields an
   * empty list.
   */
  private List<File> pendingJsonFiles() {
    final List<File> jsonFiles = new ArrayList<>();
    final File[] files =
        acrDir().toFile().listFiles((dir, name) -> name.endsWith(".json"));

    if (files != null) {
      jsonFiles.addAll(Arrays.asList(files));
    }
    return jsonFiles;
  }
}
