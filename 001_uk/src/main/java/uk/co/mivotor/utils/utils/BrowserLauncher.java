/*
 * Opens a URL in the user's browser, choosing a route by platform. During GUI tests with a handler
 * set, the URL goes to that handler instead. On Linux it is escaped to ASCII and passed to
 * xdg-open on the calling thread. Elsewhere the work is queued on the Swing event thread, which
 * tries the desktop browse action first and falls back to an OS command.
 */
package uk.co.mivotor.utils.utils;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.url.SfUri;

public final class BrowserLauncher
{
	private static final Logger logger = LogManager.getLogger(BrowserLauncher.class);
	/**
	 * Receives URLs only while GUI tests are running; otherwise it is ignored.
	 */
	private static Consumer<String> testHandler;

	private BrowserLauncher()
	{
	}

	/**
	 * Opens a URL in the default browser.
	 *
	 * @param url
	 */
	public static void openUrl(String url)
	{
		if(testHandler != null && GuiTests.areRunning())
		{
			logger.info("Routing URL to test handler: {}", url);
			testHandler.accept(url);
			return;
		}

		if(SystemUtils.IS_OS_LINUX)
		{
			LinuxBrowserOpener.openWithXdgOpen(escapeUrl(url));
			return;
		}

		// A desktop browse that succeeds ends the task; an unsupported action or a failed browse
		// falls through to the OS-specific commands below.
		SwingUtilities.invokeLater(() ->
		{
			if(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE) && tryDesktopBrowse(url))
				return;

			logger.info("Opening in browser: " + url);

			if(SystemUtils.IS_OS_MAC)
			{
				logger.debug("Opening url on MAC");
				try
				{
					Runtime.getRuntime().exec(new String[]{"open", url});
				}
				catch(IOException e)
				{
					logger.warn("Failed to open browser for url " + url + ", " + e, e);
				}
			}
			else if(SystemUtils.IS_OS_WINDOWS)
			{
				logger.debug("Opening url on Windows");
				try
				{
					Runtime.getRuntime().exec(new String[]{"rundll32 url.dll,FileProtocolHandler", url});
				}
				catch(IOException e)
				{
					logger.warn("Failed to open browser for url " + url + ", " + e, e);
				}
			}
			else
			{
				logger.warn("Failed to open, unsupported Operating System");
			}
		});
	}

	/**
	 * Returns the input unchanged when it cannot be parsed, so a bad URL is still handed to
	 * xdg-open.
	 */
	private static String escapeUrl(String url)
	{
		String escapedUrl = url;
		try
		{
			escapedUrl = new SfUri(url).toAsciiUri().toUriString();
		}
		catch(URISyntaxException e)
		{
			logger.warn("Unable to escape '{}' before opening in browser, {}", url, e.toString());
		}

		return escapedUrl;
	}

	/**
	 * Catches every exception and returns false, so the caller can fall back instead of failing.
	 */
	private static boolean tryDesktopBrowse(String url)
	{
		boolean opened = false;
		try
		{
			final SfUri parsedUrl = new SfUri(url);
			logger.info("Opening {} in browser (url was '{}')", parsedUrl, url);
			Desktop.getDesktop().browse(parsedUrl.toUri());
			opened = true;
		}
		catch(Exception e)
		{
			logger.warn("Failed to open %s in browser".formatted(url), e);
		}
		return opened;
	}
}
