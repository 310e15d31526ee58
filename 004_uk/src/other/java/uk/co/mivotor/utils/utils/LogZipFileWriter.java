/*
 * Builds a zip of the application's log material on its own single worker thread: write submits
 * the job, and writeZipFile gathers the files and streams each one into the archive, reporting
 * progress, completion or failure through the callback. Files come from the main log and the crash
 * log with their numbered rotations, from matching files in the data directory, and from the files
 * listed under the SystemInfo log directories. Callback methods run on the worker thread, so a
 * caller that needs another thread wraps the callback, as LogZipFileWriterCallbackContextSwitcher
 * does.
 */
package uk.co.mivotor.utils.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.logging.LoggerFactory;
import uk.co.mivotor.utils.threading.NamedThreadFactory;

public class LogZipFileWriter {
	private static final Logger logger = LogManager.getLogger(LogZipFileWriter.class);

	/**
	 * The single thread serialises jobs, so two write calls run one after the other.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("LogFileWriter"));
	private final SystemInfo systemInfo;
	private final LogZipFileWriterCallback callback;

	public LogZipFileWriter(SystemInfo systemInfo, LogZipFileWriterCallback callback) {
		this.systemInfo = systemInfo;
		this.callback = callback;
	}

	public Future<Boolean> write(File out) {
		// The Future carries the boolean from writeZipFile; an unchecked exception thrown in the
		// job surfaces from Future.get as an ExecutionException.
		return executor.submit(() -> {
			return writeZipFile(out);
		});
	}

	private boolean writeZipFile(File out) {
		boolean result = false;

		systemInfo.dump();

		final List<File> logFileList = collectRotatedLogFiles(systemInfo.getLogFile());
		// This count covers only the main log and its rotations, because the crash log and the
		// other files are added afterwards.
		logger.info("Saving " + logFileList.size() + " log files to " + out);

		logFileList.addAll(collectRotatedLogFiles(systemInfo.getCrashLogFile()));

		// Names are matched with contains, so names such as app.log.1 or data.csv.bak are also
		// picked up, and any name containing .lck is dropped.
		List<File> dataDirFiles = SFFileUtils.listFiles(new File(LoggerFactory.getDataDirectory())).stream()
				.filter(File::isFile)
				.filter(f -> f.getName().contains(".log") || f.getName().contains(".csv")) // Log and CSV files
				.filter(f -> !f.getName().contains(".lck")) // Don't want lock files
				.collect(Collectors.toList());
		logFileList.addAll(dataDirFiles);

		logFileList.addAll(collectLogDirFiles());

		// The total is fixed before any writing starts and is the denominator for every progress
		// update.
		int totalNumberOfLogFiles = logFileList.size();
		int fileCounter = 0;

		try (FileOutputStream fileOuputStream = new FileOutputStream(out);
				ZipOutputStream zipOutputStream = new ZipOutputStream(fileOuputStream)) {
			for (File logFile : logFileList) {
				fileCounter++;
				logger.info(() -> "Adding " + logFile.getName() + " to zip file, size: " + DigitalStorageConversions.getDisplaySize(logFile.length()));
				// Progress is reported before the file is copied, so with 4 files the first update
				// shows 0.25 while that file is still being written. With an empty list the loop
				// never runs, and completion is reported for an empty zip.
				callback.logZipFileWriterProgressUpdate(new Progress((float)fileCounter / totalNumberOfLogFiles, UtilsKeys.dialogLogZipFileWriterWritingOut(logFile.getName())));
				addFileToZip(zipOutputStream, logFile);
			}
			callback.logZipWriteComplete();
			result = true;
		} catch (IOException e) {
			// The callback receives e.toString(), which includes the exception class name as well
			// as its message.
			logger.warn("Failed to save log file" + e, e);
			callback.logZipWriterFailed(e.toString());
		}

		return result;
	}

	private List<File> collectLogDirFiles() {
		List<File> files = new ArrayList<>();
		List<String> logDirs = systemInfo.getLogDirs();
		for (String logDir : logDirs) {
			// Each directory from getLogDirs is listed in turn, and its results are appended in
			// that order.
			files.addAll(SFFileUtils.listFiles(new File(logDir), null, true));
		}
		return files;
	}

	// Collects the log file and its rotated copies (.1, .2, ...) until one is missing
	private static List<File> collectRotatedLogFiles(String logFilePath) {
		final List<File> logFileList = new ArrayList<>();

		int rotationNumber = 0;
		File logFile = new File(logFilePath);
		// Collection stops at the first gap: with app.log, app.log.1 and app.log.3 present, only
		// the first two are collected. A missing base file gives an empty list.
		while(logFile.isFile()) {
			logFileList.add(logFile);
			rotationNumber++;
			logFile = new File(logFilePath + "." + rotationNumber);
		}

		return logFileList;
	}

	private static void addFileToZip(ZipOutputStream zipOutputStream, File fileToAdd) throws IOException {
		byte[] logTextBuffer = new byte[1024];
		int noOfBytesRead;

		try (FileInputStream fileInputStream = new FileInputStream(fileToAdd)) {
			// Entries use only the file name, so two files with the same name from different
			// folders make ZipOutputStream throw a ZipException, which ends the job through the
			// IOException path.
			zipOutputStream.putNextEntry(new ZipEntry(fileToAdd.getName()));
			// The file is copied in 1 KB chunks until read signals end of file with -1.
			while ((noOfBytesRead = fileInputStream.read(logTextBuffer, 0, logTextBuffer.length)) > 0) {
				zipOutputStream.write(logTextBuffer, 0, noOfBytesRead);
			}
			zipOutputStream.closeEntry();
		}
	}

}
