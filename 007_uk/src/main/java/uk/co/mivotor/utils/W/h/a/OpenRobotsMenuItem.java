/*
 * Builds a menu item that logs the action and opens the robots.txt address for the given URL. That
 * address is built from the URL with its path set to /robots.txt.
 */
package uk.co.mivotor.utils.W.h.a;

import java.net.URISyntaxException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class OpenRobotsMenuItem extends ContextMenuItem {
    private static final Logger logger = LogManager.getLogger(OpenRobotsMenuItem.class);

    public OpenRobotsMenuItem(final uk.co.mivotor.utils.F.a.UserInteraction tracker, final String anUrl) {
        super(uk.co.mivotor.utils.x.Messages.getString("urlcontextmenu.openrobots"),
                event -> openRobots(tracker, anUrl));
    }

    private static void openRobots(final uk.co.mivotor.utils.F.a.UserInteraction tracker, final String anUrl) {
        tracker.logAction("Open robots.txt");
        uk.co.mivotor.utils.utils.UrlOpener.openUrl(getRobotsUrl(anUrl));
    }

    /**
     * Any exception raised while building the address is logged as a warning, and the initial
     * empty string is returned in place of an address.
     */
    private static String getRobotsUrl(final String aUrl) {
        String robotsUrl = "";

        try {
            // Only the path is set on a builder made from aUrl, so whatever else the builder keeps
            // from that URL carries over.
            robotsUrl = new uk.co.mivotor.utils.X.UriBuilder(aUrl).setPath("/robots.txt").toString();
        } catch (Exception e) {
            logger.warn("Failed to open robots.txt for %s".formatted(aUrl), e);
        }

        return robotsUrl;
    }
}
