/*
 * Adds a menu entry that looks for other sites sharing the URL's server address. On click it takes
 * the host from the URL, resolves it through DNS and opens a Bing ip: search for the resulting
 * address. The lookup happens each time the entry is clicked, not when the menu is built.
 */
package uk.co.mivotor.utils.ui.contextmenu;

import java.net.InetAddress;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.utils.BrowserLauncher;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

public class OtherDomainsOnIpMenuItem extends ContextMenuItem {
    private static final Logger LOG = LogManager.getLogger(OtherDomainsOnIpMenuItem.class);

    public OtherDomainsOnIpMenuItem(String url) {
        super(UiStrings.translate("urlcontextmenu.otherdomainsonip"), e -> {
            UserEventLogger.logUserAction("Show other Domains on IP Context Menu");
            BrowserLauncher.open(lookupDomainsOnIp(url));
        });
    }

    /**
     * Returns an empty string when the URL cannot be parsed or its host does not resolve. Both
     * failures are logged at info level with the URL and the cause.
     */
    private static String lookupDomainsOnIp(final String url) {
        String otherDomainsOnIpUrl = "";
        try {
            final String host = new SfUri(url).getHost();
            // This is a blocking DNS lookup on the calling thread, which for a menu action is the
            // JavaFX application thread.
            final InetAddress inetAddress = InetAddress.getByName(host);
            otherDomainsOnIpUrl = "https://www.bing.com/search?q=ip:" + inetAddress.getHostAddress();
        } catch (final URISyntaxException use) {
            LOG.info("Failed to launch Show Other Domains On IP, Invalid URL '%s'".formatted(url), use);
        } catch (final UnknownHostException uhe) {
            LOG.info("Failed to launch Show Other Domains On IP, DNS Resolution failed '%s'".formatted(url), uhe);
        }
        return otherDomainsOnIpUrl;
    }
}
