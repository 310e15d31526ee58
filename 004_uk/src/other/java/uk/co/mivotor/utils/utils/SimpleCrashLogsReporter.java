/*
 * Zips the application's logs and sends them to a crash-report server in one background job:
 * report builds a reporter and submits zipAndSend to a new single-thread executor. zipAndSend
 * writes the zip through LogZipFileWriter and waits for its Future, then reads the file,
 * Base64-encodes it into AcrLogsData and sends the JSON through ACRServer. The reporter is also
 * the writer's callback, and those callback methods only log.
 */
package uk.co.mivotor.utils.utils;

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

public class SimpleCrashLogsReporter implements LogZipFileWriterCallback {
	private static final Logger logger = LogManager.getLogger(SimpleCrashLogsReporter.class);

	private final String reportName;
	private final String reportType;
	private final String reportTitle;
	private final String applicationName;
	private final LogZipFileWriter zipFileWriter;
	private final File zipFile;

	private SimpleCrashLogsReporter(SystemInfo systemInfo, String reportName, String reportType, String reportTitle) {
		this.reportName = reportName;
		this.reportType = reportType;
		this.reportTitle = reportTitle;

		zipFileWriter = new LogZipFileWriter(systemInfo, this);
		// The zip sits in the data directory under the report name, so two reports with the same
		// name write to the same file.
		zipFile = new File(systemInfo.getDataDir() + File.separator + this.reportName);

		applicationName = systemInfo.getApplicationName();
	}

	public static Future<Boolean> report(SystemInfo systemInfo, String reportName, String reportType, String reportTitle) {
		SimpleCrashLogsReporter reporter = new SimpleCrashLogsReporter(systemInfo, reportName, reportType, reportTitle);
		ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("SimpleCrashLogsReporter"));
		// The returned Future is true only when the zip was written and the send returned true.
		return executor.submit(reporter::zipAndSend);
	}


	@Override
	public void logZipFileWriterProgressUpdate(Progress p) {
		logger.trace("Zip progress update");
	}


	@Override
	public void logZipWriteComplete() {
		logger.info("Zip file write complete");
	}

	@Override
	public void logZipWriterFailed(String error) {
		logger.warn("Zip file write failed: " + error);
	}

	private boolean zipAndSend() {
		boolean result = false;
		boolean success = writeZipFile();
		if (success) {
			result = sendZipToServer();
			// The zip is deleted after any send attempt, whether or not it succeeded, but stays in
			// place when writing fails.
			FileUtils.deleteQuietly(zipFile);
		}
		return result;
	}

	private boolean writeZipFile() {
		boolean result = false;
		Future<Boolean> future = zipFileWriter.write(zipFile);
		try {
			// Waits on the writer's thread while ignoring interrupts. An exception thrown by the
			// write job is logged and counts as failure.
			result = Uninterruptibles.getUninterruptibly(future);
		} catch (ExecutionException e) {
			logger.warn("Zip file write failed");
		}

		return result;
	}

	private boolean sendZipToServer() {
		boolean result = false;
		try {
			Path path = zipFile.toPath();
			byte[] fileContent = Files.readAllBytes(path);

			// The whole zip is held in memory twice, as raw bytes and as Base64 text about four
			// thirds that size.
			byte[] base64 = Base64.getEncoder().encode(fileContent);
			String base64String = new String(base64);

			AcrLogsData data = new AcrLogsData(applicationName, reportType, reportTitle, reportName, base64String);
			result = ACRServer.sendSynchronously(data.toJson());
		} catch (IOException e) {
			// Any IOException raised in this block leaves the result false.
			logger.warn("Base64 encoding failed: " + e.getMessage());
		}
		return result;
	}
}
