/*
 * Writes the log zip to a given path without waiting for it, and logs each progress, completion
 * and failure notice. The callbacks go through the context switcher onto JavaFXExecutor.INSTANCE,
 * so the logging runs wherever that executor runs tasks rather than on the writer's thread.
 */
package uk.co.mivotor.utils.utils;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.ui.javafx.JavaFXExecutor;

public class SimpleLogZipFileWriter implements LogZipFileWriterCallback {
	private static final Logger logger = LogManager.getLogger(SimpleLogZipFileWriter.class);

	private final LogZipFileWriter zipWriter;
	private final String filePath;

	public SimpleLogZipFileWriter(SystemInfo systemInfo, String filePath) {
		this.filePath = filePath;
		this.zipWriter = new LogZipFileWriter(systemInfo, new LogZipFileWriterCallbackContextSwitcher(this, JavaFXExecutor.INSTANCE));
	}

	public void write() {
		logger.info("Saving to " + this.filePath);
		File file = new File(filePath);
		// The returned Future is dropped, so write returns at once and the outcome shows only
		// through the callbacks.
		zipWriter.write(file);
	}

	@Override
	public void logZipFileWriterProgressUpdate(Progress p) {
		// The Progress object itself is logged, so the log text comes from its toString.
		logger.info(p);
	}

	@Override
	public void logZipWriteComplete() {
		logger.info("Finished writing log zip file.");
	}

	@Override
	public void logZipWriterFailed(String error) {
		logger.warn("Failed to write log zip file. Reason: " + error);
	}
}
