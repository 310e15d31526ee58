/*
 * Menu entry that looks up the IP address of the clicked page's host and opens a web search for
 * that IP in the browser. The DNS lookup runs inside the click handler, so it happens each time
 * the entry is clicked.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.urlutil.URLFactory;
import uk.co.mivotor.utils.utils.BrowserOpener;

/**
 * Context Menu Item for searching other domains on the IP
 */
public class OtherDomainsOnIpContextMenuItem extends ContextMenuItem {
	private static final Logger LOGGER = LogManager.getLogger(OtherDomainsOnIpContextMenuItem.class);

	/**
	 * The url is captured when the entry is built, and the lookup waits until the entry is
	 * clicked.
	 */
	public OtherDomainsOnIpContextMenuItem(String url) {
		super(UtilsKeys.getString("urlcontextmenu.otherdomainsonip"), e -> {
			UserEventLogger.logUserClick("Show other Domains on IP Context Menu");
			BrowserOpener.open(getOtherDomainsOnIpUrl(url));
		});
	}

	/**
	 * @param pageUrl The url to fetch the ip for
	 * @return The bing search string with the ip or "" if an error occurred
	 */
	private static String getOtherDomainsOnIpUrl(final String pageUrl) {
		// Stays empty unless parsing and DNS resolution both succeed.
		String bingReverseIpUrl = "";
		try {
			URL url = URLFactory.createURL(pageUrl);
			String host = url.getHost();
			// InetAddress.getByName resolves the host name and returns a single address. A literal
			// IP host is returned without a lookup.
			InetAddress address = InetAddress.getByName(host);
			String ip = address.getHostAddress();
			bingReverseIpUrl = "https://www.bing.com/search?q=ip:" + ip;
		} catch (MalformedURLException e) {
			LOGGER.info("Failed to launch Show Other Domains On IP, Invalid URL '" + pageUrl + "' '" + e.toString() + "'", e);
		} catch (UnknownHostException e) {
			LOGGER.info("Failed to launch Show Other Domains On IP, DNS Resolution failed '" + pageUrl + "' '" + e.toString() + "'", e);
		}
		return bingReverseIpUrl;
	}
}
