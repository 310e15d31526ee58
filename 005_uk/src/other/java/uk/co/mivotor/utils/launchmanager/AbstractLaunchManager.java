/*
 * Gives the file-based launch managers their file I/O: each write replaces the whole file, and
 * failures in reading or plain writing are logged rather than thrown.
 */
package uk.co.mivotor.utils.launchmanager;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Optional;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractLaunchManager implements LaunchManager {

	private static final Logger logger = LogManager.getLogger(AbstractLaunchManager.class);

	AbstractLaunchManager() {}

	/**
	 * The whole text goes through printf, so any literal percent sign must be doubled and a single
	 * %s receives the value; failures to open the file propagate as IOException.
	 */
	static void writeFormatted(File parameterFile, String outputString, String value) throws IOException {
		try (PrintWriter out = new PrintWriter(parameterFile)) {
			// outputString is used as a format string; its placeholder receives the value
			out.printf(outputString, value);
		}
	}

	static void writeFile(File parameterFile, String outputString) {
		try (PrintWriter out = new PrintWriter(parameterFile)) {
			out.print(outputString);
		} catch (IOException e) {
			logger.warn(() -> String.format("Failed to write setting to [%s], ", parameterFile), e);
		}
	}

	static Optional<String> readFile(File parameterFile) {
		String fileContent = null;

		try {
			fileContent = FileUtils.readFileToString(parameterFile, Charset.defaultCharset());
		} catch (IOException e) {
			logger.warn(() -> String.format("Failed to read [%s], ", parameterFile), e);
		}

		// Empty when reading failed; the logged warning is the only trace of the failure.
		return Optional.ofNullable(fileContent);
	}
}
