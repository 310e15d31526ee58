package uk.co.mivotor.utils.g;

import com.google.gson.Gson;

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

import uk.co.mivotor.utils.utils.id1193039905;

/**
 * Sends crash report data to Automatic Crash Reporter service.
 */
public class AutomaticCrashReporter {
  /**
   * Crash files are written to disk first and submitted later, so a report survives if the process
   * exits before it can be sent.
   */
  private static final Logger LOG = LogManager.getLogger(AutomaticCrashReporter.class);
  private static final String JSON_EXTENSION = ".json";
  private static final String ACR_NAME = "acr";
  /**
   * Only the newest four pending files are submitted on each pass; any older ones are deleted
   * unsent.
   */
  private static final int MAX_CRASH_FILES = 4;

  private final Path dir;
  /**
   * A single worker thread, so pending crash files are never submitted by two threads of this
   * reporter at once.
   */
  private ExecutorService executor;

  /**
   * Constructor.
   *
   * @param dir base directory; crash files are kept in its acr subfolder
   */
  public AutomaticCrashReporter(final Path dir) {
    this.dir = dir;
    this.executor =
        Executors.newSingleThreadExecutor(
            new uk.co.mivotor.utils.U.id1986286646("AutomaticCrashReporter"));

    // Create the acr folder on start up
    uk.co.mivotor.utils.y.id499292051.id1986286646(this.crashDir().toString());
  }

  /**
   * Submit pending crashes in ACR's crash directory.
   */
  public final void submitPending() {
    // When the service is disabled, pending files are left in place rather than deleted.
    if (id1986286646.id1986286646()) {
      executor.execute(this::processPendingCrashes);
    }
  }

  /**
   * Reports the specified crash to automatic crash reporter service with stack trace.
   *
   * @param version application version
   * @param build application build number
   * @param platform name of operating system
   * @param java version of java running the application
   * @param thread the thread that threw the error
   * @param stack stack trace of the crash
   */
  public final void reportCrash(
      final String version,
      final String build,
      final String platform,
      final String java,
      final String thread,
      final String stack) {
    final var data = new AcrData(version,
        build,
        platform,
        java,
        thread,
        stack,
        this.machineId());

    // A new Gson per call; fields are named by their SerializedName annotations, so those names
    // are the wire format.
    final String json = new Gson().toJson(data);
    this.send(json);
  }

  /**
   * Reports the specified crash to automatic crash reporter service with its crash log.
   *
   * @param version application version
   * @param build application build number
   * @param platform name of operating system
   * @param java version of java running the application
   * @param crashLog contents of the crash log
   */
  public final void reportCrash(
      final String version,
      final String build,
      final String platform,
      final String java,
      final String crashLog) {
    final var data = new id499292051(version,
        build,
        platform,
        java,
        crashLog,
        this.machineId());

    final String json = new Gson().toJson(data);
    this.send(json);
  }

  /**
   * Writes acr data into a crash file if the service is enabled. Otherwise, logs that acr is not
   * sent.
   *
   * @param json a Json representation of crash data
   */
  private void send(final String json) {
    // The file is always written when the service is enabled; it is sent right away only if the
    // second check also passes, otherwise it waits for the next submitPending pass.
    if (id1986286646.id1986286646()) {
      final File file = this.writeCrashFile(json);
      if (file != null && id1193039905.id1986286646()) {
        this.processCrashFile(file);
      }
    } else {
      LOG.info("ACR not sent: Service is not enabled");
    }
  }

  /**
   * Process pending crash files in ACR's crash directory.
   */
  private void processPendingCrashes() {
    // The lock file lives inside the crash directory so that other processes sharing it skip the
    // pass while one is submitting.
    try (final var lock = new AcrLock(crashDir())) {
      if (lock.isAcquired()) {
        final List<File> files = new ArrayList<>();

        final File dir = crashDir().toFile();
        // listFiles returns null if the directory is missing or unreadable; the check below treats
        // that as no files.
        final File[] fArray = dir.listFiles((d, n) -> n.endsWith(JSON_EXTENSION));
        if (fArray != null) {
          files.addAll(Arrays.asList(fArray));
        }
        LOG.info(() -> "Crash files found: " + files.size());
        // Sorted ascending by the file's key, then reversed so the first four kept are the
        // highest; if that key is a modification time, these are the newest.
        files.sort(Comparator.comparing(uk.co.mivotor.utils.y.id499292051::id1702790497));
        Collections.reverse(files);
        int i = 0;
        for (final File file : files) {
          if (i < MAX_CRASH_FILES) {
            // A file that fails to send is kept and counted against the limit, so it can push
            // older files into the discard branch.
            this.processCrashFile(file);
          } else {
            LOG.warn("Discarding crash file: {}", file.getPath());
            uk.co.mivotor.utils.y.id499292051.id406866189(file);
          }
          i++;
        }
      } else {
        LOG.info("Skipping pending ACR processing");
      }

    } catch (final Exception e) {
      LOG.warn("Failed to create ACR lock: {}", e.getMessage());
    }
  }

  /**
   * Returns machine id for ACR.
   *
   * @return machine id
   */
  private String machineId() {
    // The id file sits in the base directory, not in acr, so it is outside the crash-file scan and
    // the lock.
    return uk.co.mivotor.utils.x.id1986286646.id1986286646(
        this.dir.resolve("acr-machine-id.txt").toFile());
  }

  private static String readFile(final File file) {
    // An unreadable file yields an empty string, which processCrashFile treats as junk and
    // deletes.
    String contents = "";
    try {
      contents = uk.co.mivotor.utils.y.id499292051.id247932021(file);
    } catch (final IOException e) {
      LOG.error(() -> "Unable to read pending ACR file: " + e, e);
    }
    return contents;
  }

  private Path crashDir() {
    return this.dir.resolve(ACR_NAME);
  }

  /**
   * Creates crash file to be sent. File is created in the acr folder as acr-&lt;uuid&gt;.json.
   *
   * @param fileContent Stringified contents of the pending crash file
   * @return the created file, or null if it could not be written
   */
  private File writeCrashFile(final String fileContent) {
    try {
      // A random UUID name keeps concurrent crashes and processes from overwriting each other's
      // files.
      final File file = crashDir().resolve(
          "acr-" + UUID.randomUUID().toString() + JSON_EXTENSION).toFile();
      uk.co.mivotor.utils.y.id499292051.id1986286646(file, fileContent, StandardCharsets.UTF_8);
      return file;
    } catch (final IOException e) {
      // The whole crash JSON is logged so the report is not lost entirely when the file cannot be
      // written.
      LOG.warn("Unable to create acr json file with contents: {}. {}", fileContent, e);
    }
    return null;
  }

  /**
   * Process crash file that's been written previously.
   */
  private void processCrashFile(final File file) {
    final String fileContent = readFile(file);

    // Empty content is deleted without sending; non-empty content is deleted only after a
    // successful send, so failures are retried later.
    if (!fileContent.isEmpty()) {
      final boolean sent = id1986286646.id1986286646(this.dir, fileContent);
      if (sent) {
        uk.co.mivotor.utils.y.id499292051.id406866189(file);
      }
    } else {
      uk.co.mivotor.utils.y.id499292051.id406866189(file);
    }
  }
}
