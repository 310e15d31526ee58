/*
 * Item that opens the robots.txt of the clicked URL's site. getRobotsTxt parses the URL and
 * rebuilds it from protocol, host and port with the path /robots.txt. A parse failure is logged
 * and yields an empty string, which is still passed to BrowserOpener.open.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.urlutil.URLFactory;
import uk.co.mivotor.utils.utils.BrowserOpener;

public class OpenRobotsContextMenuItem extends ContextMenuItem {
    private final static Logger LOG = LogManager.getLogger(OpenRobotsContextMenuItem.class);

    public OpenRobotsContextMenuItem(String url) {
        super(
                UiStrings.translate("urlcontextmenu.openrobots"),
                event -> {
                    UserEventLogger.logUserClick("robots.txt Context Menu");
                    BrowserOpener.open(getRobotsTxt(url));
                });
    }

    /**
     * Constructs <i>/robots.txt</i> path. A malformed URL is logged and yields an empty string
     *
     * @param urlString The {@link URL} to return the robots.txt for
     * @return The url to open robots.txt
     */
    public static String getRobotsTxt(String urlString) {
        // Returned unchanged when URLFactory throws MalformedURLException.
        String robotsTxtURL = "";
        try {
            URL url = URLFactory.createURL(urlString);
            robotsTxtURL = URLFactory.createURLSafeFile(url.getProtocol(), url.getHost(), url.getPort(), "/robots.txt")
                    .toString();
        } catch (MalformedURLException e) {
            LOG.warn("Failed to open robots.txt for " + urlString + " because " + e.toString(), e);
        }
        return robotsTxtURL;
    }
}
