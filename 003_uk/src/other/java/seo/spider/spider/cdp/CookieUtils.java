/*
 * Moves cookies between the crawler and browser tabs. Cookies read from a tab go into the JVM-wide
 * cookie handler, and stored cookies are pushed into a tab.
 */
package seo.spider.spider.cdp;

import java.net.CookieHandler;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.cdt.protocol.types.network.Cookie;
import uk.co.mivotor.cdt.protocol.types.network.CookieParam;
import uk.co.mivotor.cdt.services.exceptions.ChromeDevToolsInvocationException;
import uk.co.mivotor.seospider.helpers.TimeFormatter;
import uk.co.mivotor.utils.cookie.PersistentCookieHandler;
import uk.co.mivotor.utils.cookie.SfHttpCookie;

public final class CookieUtils {

    private static final Logger logger = LogManager.getLogger(CookieUtils.class);

    private CookieUtils() {}


    /**
     * Nothing happens when no default handler is installed. A handler of any type other than
     * PersistentCookieHandler raises IllegalStateException instead of being skipped.
     */
    public static void applyToCookieHandler(List<Cookie> cookies) {
        CookieHandler handler = CookieHandler.getDefault();

        if (handler != null) {
            if (handler instanceof PersistentCookieHandler) {
                ((PersistentCookieHandler) handler).addCookies(cookies.stream().map(SfHttpCookie::fromCookie).toList());
            } else {
                throw new IllegalStateException("Unexpected type for cookie handler: " + handler);
            }
        }
    }

    public static void applyStoredCookies(CdpTab tab, String id) {
        List<CookieParam> storedCookies = TimeFormatter.getStoredCookies();

        if (!storedCookies.isEmpty()) {
            // Each cookie is set in its own call, so a rejected cookie is logged and skipped while
            // the rest are still applied.
            storedCookies.forEach(c -> {
                try {
                    tab.getNetwork().setCookies(List.of(c));
                } catch (ChromeDevToolsInvocationException e) {
                    // The id only labels the tab in the warning.
                    logger.warn(() -> "Failed to set cookie , " + id + ", cookie:" + EventLogFormatter.describeCookie(c) + ", " + e.getMessage());
                }
            });
        }
    }
}
