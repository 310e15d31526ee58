/*
 * Opens a URL with xdg-open as a detached child process. Failure to start the process is logged,
 * not thrown.
 */
package uk.co.mivotor.utils.utils;

import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Utility for opening urls in a browser on linux.
 */
final class LinuxBrowserOpener
{
	private static final Logger logger = LogManager.getLogger(LinuxBrowserOpener.class);

	private LinuxBrowserOpener()
	{
	}

	static void openWithXdgOpen(String url)
	{
		logger.info("Opening {} through xdg-open", url);
		try
		{
			// Output and errors are merged and discarded, and the child is not waited on, so this
			// returns once the process starts.
			new ProcessBuilder("xdg-open", url)
				.redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD)
				.start();
		}
		catch(IOException e)
		{
			logger.warn("Failed to open {} through xdg-open, {}", url, e.toString());
		}
	}
}
