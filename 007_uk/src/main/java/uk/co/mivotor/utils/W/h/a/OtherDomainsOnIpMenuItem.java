/*
 * Builds a menu item that logs the action, resolves the host of the given URL to an IP address
 * through DNS, and opens a Bing ip: search for that address. InetAddress.getByName blocks until
 * the lookup finishes, on whichever thread runs the menu action.
 */
package uk.co.mivotor.utils.W.h.a;

import java.net.InetAddress;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class OtherDomainsOnIpMenuItem extends ContextMenuItem {
    private static final Logger logger = LogManager.getLogger(OtherDomainsOnIpMenuItem.class);

    public OtherDomainsOnIpMenuItem(final uk.co.mivotor.utils.F.a.UserInteraction tracker, final String anUrl) {
        super(uk.co.mivotor.utils.x.Messages.getString("urlcontextmenu.otherdomainsonip"),
                event -> showOtherDomains(tracker, anUrl));
    }

    private static void showOtherDomains(final uk.co.mivotor.utils.F.a.UserInteraction tracker, final String anUrl) {
        tracker.logAction("Show Other Domains on IP");
        uk.co.mivotor.utils.utils.UrlOpener.openUrl(getBingIpUrl(anUrl));
    }

    private static String getBingIpUrl(final String aUrl) {
        String bingIpUrl = "";

        try {
            // The host comes from SfUri, and a parse failure here falls through to the general
            // catch below.
            final var domain = new uk.co.mivotor.utils.X.SfUri(aUrl).getHost();

            // getByName yields a single address, so for a host with several addresses only that
            // one is searched.
            final var ip = InetAddress.getByName(domain);
            bingIpUrl = "https://www.bing.com/search?q=ip:" + ip.getHostAddress();
        }
        catch (final UnknownHostException ex) {
            logger.info("Failed to launch Show Other Domains On IP, DNS Resolution failed '%s'".formatted(aUrl), ex);
        }
        catch (final Exception ex) {
            logger.info("Failed to launch Show Other Domains On IP, Invalid URL '%s'".formatted(aUrl), ex);
        }

        // On either failure, the initial empty string is returned as the result.
        return bingIpUrl;
    }
}
