/*
 * Item that resolves the clicked URL's host to an IP address and opens a Bing search for that
 * address. buildBingIpSearchUrl parses the URL and does the DNS lookup when the item is clicked. A
 * parse or lookup failure is logged at info level and yields an empty string, which is still
 * handed to BrowserOpener.open.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.urlutil.URLFactory;
import uk.co.mivotor.utils.utils.BrowserOpener;

public class OtherDomainsOnIpContextMenuItem extends ContextMenuItem {
    private final static Logger LOG = LogManager.getLogger(OtherDomainsOnIpContextMenuItem.class);

    public OtherDomainsOnIpContextMenuItem(String url) {
        super(
                UiStrings.translate("urlcontextmenu.otherdomainsonip"),
                (event)->{
                    UserEventLogger.logUserClick("Show other Domains on IP Context Menu");
                    BrowserOpener.open(buildBingIpSearchUrl(url));
                }
        );
    }

    /**
     * Gets a Bing IP search URL for the domain of the given {@code urlString}
     * @param urlString The {@link URL} to return the Bing IP search URL for
     * @return The Bing IP search URL
     */
    private static String buildBingIpSearchUrl(String urlString){
        String ipSearchUrl = "";
        try {
            URL u = URLFactory.createURL(urlString);
            String domain = u.getHost();
            // This blocking DNS lookup runs inside the click handler, so a slow resolver delays
            // the handler's return; getByName yields one address even when the host has several.
            InetAddress address = InetAddress.getByName(domain);
            ipSearchUrl = "http://www.bing.com/search?q=ip:" + address.getHostAddress();
        } catch (MalformedURLException e) {
            LOG.info("Failed to launch Show Other Domains On IP, Invalid URL '"+urlString+"' '"+e.toString()+"'", e);
        } catch (UnknownHostException e) {
            LOG.info("Failed to launch Show Other Domains On IP, DNS Resolution failed '"+urlString+"' '"+e.toString()+"'", e);
        }
        return ipSearchUrl;
    }
}
