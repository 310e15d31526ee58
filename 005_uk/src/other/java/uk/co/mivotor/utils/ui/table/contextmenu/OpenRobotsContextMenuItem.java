/*
 * Menu entry that opens the robots.txt file of the clicked page's site. It works the file's
 * address out from the page url when the entry is clicked.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.urlutil.URLFactory;
import uk.co.mivotor.utils.utils.BrowserOpener;

public class OpenRobotsContextMenuItem extends ContextMenuItem {

	private static final Logger LOGGER = LogManager.getLogger(OpenRobotsContextMenuItem.class);

	public OpenRobotsContextMenuItem(String url) {
		super(
				UtilsKeys.getString("urlcontextmenu.openrobots"), e -> {
			UserEventLogger.logUserClick("robots.txt Context Menu");
			BrowserOpener.open(getRobotsTxt(url));
		});
	}

	/**
	 * Keeps the page url's protocol, host and port and replaces the path with "/robots.txt". A
	 * page on port 8080 at "/a/b?x=1" maps to that host and port with path "/robots.txt". The
	 * method returns an empty string when the url cannot be parsed.
	 */
	public static String getRobotsTxt(final String pageUrl) {
		String robotsTxtUrl = "";
		try {
			URL url = URLFactory.createURL(pageUrl);
			// java.net.URL.getPort returns -1 when the url names no port, and that value is passed
			// on unchanged.
			URL robotsTxtFile = URLFactory.createURLSafeFile(url.getProtocol(), url.getHost(), url.getPort(), "/robots.txt");
			robotsTxtUrl = robotsTxtFile.toString();
		} catch (MalformedURLException e) {
			LOGGER.warn("Failed to open robots.txt for " + pageUrl + " because " + e.toString(), e);
		}
		return robotsTxtUrl;
	}
}
