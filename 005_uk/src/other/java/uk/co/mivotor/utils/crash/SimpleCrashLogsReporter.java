/*
 * Zips the application's logs into a named file in the product directory, Base64-encodes it, wraps
 * it in AcrLogsData, and passes the JSON to ACRServer.send. report builds an instance and runs
 * sendReport on a new single-thread executor, returning a Future that completes with whether the
 * send succeeded. The zip is deleted after any send attempt, successful or not. The
 * LogZipFileWriterCallback methods only log.
 */
package uk.co.mivotor.utils.crash;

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

import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.utils.LogZipFileWriter;
import uk.co.mivotor.utils.utils.LogZipFileWriterCallback;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.SystemInfo;

/** Initiates the crash report process. */
public final class SimpleCrashLogsReporter implements LogZipFileWriterCallback {

  private static final Logger logger = LogManager.getLogger(SimpleCrashLogsReporter.class);

  private final String zipFileName;
  private final String version;
  private final String build;
  private final String applicationName;

  private final LogZipFileWriter zipWriter;
  private final File zipFile;

  private SimpleCrashLogsReporter(
      final SystemInfo systemInfo,
      final String zipFileName,
      final String version,
      final String build) {
    this.zipFileName = zipFileName;
    this.version = version;
    this.build = build;

    zipWriter = new LogZipFileWriter(systemInfo, this);
    zipFile = new File(systemInfo.getProductDirAsString() + File.separator + this.zipFileName);
    applicationName = systemInfo.getApplicationName();
  }

  /**
   * Called to report a crash. Writes the logs to a zip in the background and sends it to the ACR
   * server, completing with whether the send succeeded.
   *
   * @param zipFileName filename of zip attachment
   */
  public static Future<Boolean> report(
      final SystemInfo systemInfo,
      final String zipFileName,
      final String version,
      final String build) {
    SimpleCrashLogsReporter simpleCrashLogsReporter =
        new SimpleCrashLogsReporter(systemInfo, zipFileName, version, build);
    ExecutorService executorService =
        Executors.newSingleThreadExecutor(new NamedThreadFactory("SimpleCrashLogsReporter"));
    // Any exception thrown by sendReport surfaces only through the returned Future's get.
    return executorService.submit(simpleCrashLogsReporter::sendReport);
  }

  @Override
  public final void logZipFileWriterProgressUpdate(Progress progress) {
    logger.trace("Zip progress update");
  }

  @Override
  public final void logZipWriteComplete() {
    logger.info("Zip file write complete");
  }

  @Override
  public final void logZipWriterFailed(final String message) {
    logger.warn("Zip file write failed: " + message);
  }

  private boolean sendReport() {
    boolean containerSent = false;
    // If the zip write fails, nothing is sent, the result is false, and this path does not delete
    // the file.
    if (writeZip()) {
      containerSent = sendAcrData();
      FileUtils.deleteQuietly(zipFile);
    }
    return containerSent;
  }

  private boolean writeZip() {
    boolean zipWriteOk = false;
    // The writer signals completion through this Future as well as through the callbacks. This
    // thread blocks on it while ignoring interrupts, and an ExecutionException counts as a failed
    // write.
    final Future<Boolean> zipWriterCompleteFuture = zipWriter.write(zipFile);
    try {
      zipWriteOk = Uninterruptibles.getUninterruptibly(zipWriterCompleteFuture).booleanValue();
    } catch (final ExecutionException e) {
      logger.warn("Zip file write failed");
    }
    return zipWriteOk;
  }

  private boolean sendAcrData() {
    boolean sendOK = false;
    try {
      Path path = zipFile.toPath();
      // Reads the whole zip into memory and encodes it, so the encoded copy is about 4/3 of the
      // zip's size, because every 3 bytes become 4 characters.
      byte[] bytes = Base64.getEncoder().encode(Files.readAllBytes(path));
      String base64File = new String(bytes);
      AcrLogsData acrLogsData =
          new AcrLogsData(applicationName, version, build, zipFileName, base64File);
      sendOK = ACRServer.send(acrLogsData.toJson());
    } catch (final IOException ioe) {
      // Any IOException, including a failed read of the zip, makes the result false.
      logger.warn("Base64 encoding failed: " + ioe.getMessage());
    }
    return sendOK;
  }
}
