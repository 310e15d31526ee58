/*
 * Backlink lookup item for a URL: selecting it logs the action and opens a report search page.
 * openMajestic opens the same page without logging.
 */
package uk.co.mivotor.utils.W.h.a;

import uk.co.mivotor.utils.F.a.UserInteraction;
import uk.co.mivotor.utils.utils.UrlOpener;
import uk.co.mivotor.utils.x.Messages;

final class MajesticBacklinksMenuItem extends ContextMenuItem {

    MajesticBacklinksMenuItem(
        final UserInteraction log,
        final String urlToCheck) {
        super(
            Messages.getString(
                "urlcontextmenu.backlinks.majestic"
            ),
            event -> runMajestic(log, urlToCheck)
        );
    }

    static void openMajestic(final String urlToCheck) {
        UrlOpener.openUrl(buildUrl(urlToCheck));
    }

    private static void runMajestic(
        final UserInteraction log,
        final String urlToCheck
    ) {
        log.logAction(
            "Backlinks - Majestic"
        );
        UrlOpener.openUrl(buildUrl(urlToCheck));
    }

    /**
     * The URL goes through UrlUtils.stripScheme and is then form-encoded as UTF-8, so a stripped
     * value of example.com/a b ends up in the query as example.com%2Fa+b.
     */
    private static String buildUrl(final String urlToCheck) {
        return "https://www.majesticseo.com/reports/search?folder=&q="
            + java.net.URLEncoder.encode(uk.co.mivotor.utils.Y.UrlUtils.stripScheme(urlToCheck), java.nio.charset.StandardCharsets.UTF_8);
    }
}
