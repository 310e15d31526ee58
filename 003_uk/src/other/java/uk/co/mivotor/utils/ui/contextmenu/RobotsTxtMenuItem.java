/*
 * Adds a menu entry that opens the robots.txt of the URL's site in the browser. It builds the
 * address from the clicked URL with its path set to /robots.txt, and the address is built anew on
 * each click.
 */
package uk.co.mivotor.utils.ui.contextmenu;

import java.net.URISyntaxException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.url.UrlBuilder;
import uk.co.mivotor.utils.utils.BrowserLauncher;

public class RobotsTxtMenuItem extends ContextMenuItem {

    private static final Logger LOG = LogManager.getLogger(RobotsTxtMenuItem.class);


    public RobotsTxtMenuItem(String url) {
        super(Messages.get("urlcontextmenu.openrobots"), e -> {
            Logger2.logAction("robots.txt Context Menu");
            BrowserLauncher.open(fetchRobotsTxt(url));
        });
    }

    /**
     * Returns an empty string when UrlBuilder rejects the URL, after logging a warning that
     * includes the URL and the exception.
     */
    private static String fetchRobotsTxt(final String url) {
        String robotsTxtUrl = "";
        try {
            robotsTxtUrl = new UrlBuilder(url)
                    .withPath("/robots.txt")
                    .toString();
        } catch (final URISyntaxException e) {
            LOG.warn("Failed to open robots.txt for %s".formatted(url), e);
        }
        return robotsTxtUrl;
    }
}
