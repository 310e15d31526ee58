/*
 * Static helpers for deleting, clearing and creating directories given as NIO Paths. Each
 * "Quietly" method catches the IOException and logs it as a warning instead of throwing. The class
 * is stateless apart from its logger.
 */
package uk.co.mivotor.utils.io;

import com.google.common.util.concurrent.Uninterruptibles;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class SFPathUtils {

	private static final Logger logger = LogManager.getLogger(SFPathUtils.class);

	private SFPathUtils() {
	}

	/**
	 * createDirectories also makes any missing parents and succeeds if the directory already
	 * exists, so only real failures reach the warning.
	 */
	public static void createDirectoriesQuietly(Path path) {
		try {
			Files.createDirectories(path);
		} catch (IOException e) {
			logger.warn("Failed to create directory " + path + " " + e, e);
		}
	}

	public static void deleteDirectory(Path path) throws IOException {
		FileUtils.forceDelete(path.toFile());
	}

	public static void deleteDirectoryQuietly(Path directory) {
		try {
			// The existence check means a missing path is skipped without a log line instead of
			// reaching forceDelete.
			if (Files.exists(directory))
			{
				deleteDirectory(directory);
			}
		} catch (IOException e) {
			logger.warn("Failed to delete directory " + directory + " " + e, e);
		}
	}

	/**
	 * Removes everything inside the directory but keeps the directory itself.
	 */
	public static void cleanDirectoryQuietly(Path second) {
		try {
			FileUtils.cleanDirectory(second.toFile());
		} catch (IOException e) {
			logger.warn("Failed to clean directory " + second + " " + e, e);
		}
	}

	/**
	 * A successful attempt returns at once. Each failure is logged and followed by a 200 ms pause
	 * that ignores interrupts. With attempts at zero or below, the loop never runs.
	 */
	public static void deleteDirectoryWithRetries(Path path, int attempts) throws IOException {
		for (int attempt = 1; attempt <= attempts; attempt++) {
			try {
				FileUtils.deleteDirectory(path.toFile());
				return;
			} catch (IOException e) {
				logger.warn("Failed to delete directory " + path + " on attempt " + attempt + " of " + attempts);
				Uninterruptibles.sleepUninterruptibly(200, TimeUnit.MILLISECONDS);
			}
		}
	}
}
