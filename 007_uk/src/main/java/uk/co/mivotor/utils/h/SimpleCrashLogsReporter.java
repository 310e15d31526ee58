package uk.co.mivotor.utils.h;

import com.google.common.util.concurrent.Uninterruptibles;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.utils.Reporter;
import uk.co.mivotor.utils.utils.LogFileWriter;

/**
 * Sends logs to the ACR server in the form of a zip file. This class starts a thread to create the
 * zip file, and waits for its completion before sending the data.
 *
 * <p>This reporter is minimal and expects the caller to handle any user interaction.
 */
public final class SimpleCrashLogsReporter implements Reporter {

  private static final Logger LOGGER = LogManager.getLogger(SimpleCrashLogsReporter.class);

  private final Path dir;
  private final String zipName;
  private final String email;
  private final String description;
  private final String productName;
  private final LogFileWriter zipper;
  private final File zipFile;

  /**
   * The zip path is built from a directory and zipName taken from the source; uploads go through
   * dir.
   */
  private SimpleCrashLogsReporter(
      final AppInfo scLogs,
      final String zipName,
      final String email,
      final String description) {
    this.dir = scLogs.getLogFolder();
    this.zipName = zipName;
    this.email = email;
    this.description = description;

    this.zipper = new LogFileWriter(scLogs, this);
    this.zipFile = new File(scLogs.getLogFolderName() + File.separator + this.zipName);
    this.productName = scLogs.getVersion();
  }

  /**
   * Submit a new task to create a zip file of logs and send it to the ACR server. This method will
   * return immediately but the task runs in a separate thread.
   *
   * @param source The logs to send
   * @param zipName A name to use for the generated zip file
   * @param email Email to associate with the logs
   * @param description User description of the logs
   * @return A future evaluating to {@code true} if the zip file was uploaded, otherwise {@code
   *     false}.
   */
  public static Future<Boolean> submit(
      final AppInfo source,
      final String zipName,
      final String email,
      final String description) {
    final SimpleCrashLogsReporter reporter =
        new SimpleCrashLogsReporter(source, zipName, email, description);

    ExecutorService executor =
        Executors.newSingleThreadExecutor(
            new uk.co.mivotor.utils.V.NamedThreadFactory("SimpleCrashLogsReporter"));

    // Each call creates its own single-thread executor and thread.
    return executor.submit(reporter::call);
  }

  @Override
  public final void report(final Progress progress) {
    LOGGER.trace("Zip progress update");
  }

  @Override
  public final void report() {
    LOGGER.info("Zip file write complete");
  }

  @Override
  public final void report(final String reason) {
    LOGGER.warn("Zip file write failed: " + reason);
  }

  private boolean call() {
    boolean reportSent = false;

    // The upload runs only if the zip was written. The zip is deleted after the upload whether or
    // not it succeeded.
    if (writeZip()) {
      reportSent = uploadLogs();
      FileUtils.deleteQuietly(zipFile);
    }
    return reportSent;
  }

  /**
   * Waits for the zip writer even if this thread is interrupted. A failure inside the writer gives
   * false.
   */
  private boolean writeZip() {
    boolean zipCreated = false;
    final Future<Boolean> writeFuture = zipper.saveAsync(zipFile);
    try {
      zipCreated = Uninterruptibles.getUninterruptibly(writeFuture);
    } catch (ExecutionException e) {
      LOGGER.warn("Zip file write failed");
    }
    return zipCreated;
  }

  private boolean uploadLogs() {
    try {
      final String contents = encodeBase64(zipFile.toPath());
      final AcrLogsData data =
          new AcrLogsData(productName, email, description, zipName, contents);
      return AcrSender.send(dir, data.toJson());
    } catch (IOException e) {
      LOGGER.warn("Base64 encoding failed: {}", e.getMessage());
    }
    return false;
  }

  /**
   * The whole file is read into memory and encoded. Decoding the bytes uses the platform charset,
   * which works because Base64 output is ASCII.
   */
  private static String encodeBase64(final Path zipFile) throws IOException {
    final byte[] data = Base64.getEncoder().encode(Files.readAllBytes(zipFile));
    return new String(data);
  }
}
