/*
 * Opens a readable file in the platform's default application through java.awt.Desktop. The open
 * runs on a virtual thread named "desktop-opener", so the caller is not blocked. An unreadable
 * file, a missing OPEN action or an IOException is only logged and never thrown.
 */
package uk.co.mivotor.utils.utils;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class DesktopOpener {

	private static final Logger LOG = LogManager.getLogger(DesktopOpener.class);

	private DesktopOpener() {
		// Nothing to see here please
	}

	public static void open(File file) {
		if (file.canRead()) {
			if (isDesktopOpenSupported()) {
				// open returns before the file has actually been opened, and any later failure
				// shows up only in the log.
				Thread.ofVirtual().name("desktop-opener").start(() -> openFile(file));
			} else {
				LOG.warn("Low level open not currently supported");
			}
		} else {
			LOG.warn("File at '{}' is unreadable", file.getAbsolutePath());
		}
	}

	private static boolean isDesktopOpenSupported() {
		boolean result;
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	private static void openFile(File file) {
		try {
			Desktop.getDesktop().open(file);
			LOG.info("Opened file '{}'", file.getAbsolutePath());
		} catch (IOException exception) {
			// The IOException is logged with its stack trace and swallowed.
			LOG.warn(exception.toString(), exception);
		}
	}
}
