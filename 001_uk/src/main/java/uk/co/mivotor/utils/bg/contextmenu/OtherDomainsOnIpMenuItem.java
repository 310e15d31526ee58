/*
 * Entry that resolves the URL's host to an IP address and opens a Bing ip: search for sites on
 * that address; resolution happens only when the entry is clicked.
 */
package uk.co.mivotor.utils.bg.contextmenu;

import java.net.InetAddress;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.utils.BrowserLauncher;

public final class OtherDomainsOnIpMenuItem extends ContextMenuItem {

	private static final Logger LOG = LogManager.getLogger(OtherDomainsOnIpMenuItem.class);

	public OtherDomainsOnIpMenuItem(final AnalyticsTracker log, final String url) {
		super(UiStrings.translate("urlcontextmenu.otherdomainsonip"), (event) -> {
			log.track("Show Other Domains on IP");
			// The DNS lookup runs inside the click handler, so a slow answer holds up the thread
			// that handles the click.
			BrowserLauncher.openUrl(resolveIpSearchUrl(url));
		});
	}

	/**
	 * Resolves the URL's host to an IP address and builds a search for it, or returns an empty string on failure.
	 */
	private static String resolveIpSearchUrl(final String url) {
		try {
			final InetAddress inet = InetAddress.getByName(new SfUri(url).getHost());
			// The address text is appended without encoding, so an IPv6 result keeps its colons.
			return "https://www.bing.com/search?q=ip:" + inet.getHostAddress();
		} catch (final UnknownHostException e) {
			LOG.info("Failed to launch Show Other Domains On IP, " + "DNS Resolution failed '%s'".formatted(url), e);
		} catch (final Exception e) {
			LOG.info("Failed to launch Show Other Domains On IP, " + "Invalid URL '%s'".formatted(url), e);
		}
		return "";
	}

}
