/*
 * Backlink lookup item that logs the action when selected and then delegates to openMoz, which
 * opens a link-explorer overview for the URL at page scope.
 */
package uk.co.mivotor.utils.W.h.a;

import uk.co.mivotor.utils.F.a.UserInteraction;
import uk.co.mivotor.utils.utils.UrlOpener;
import uk.co.mivotor.utils.x.Messages;

final class MozBacklinksMenuItem extends ContextMenuItem {

    MozBacklinksMenuItem(final UserInteraction log, final String urlToCheck) {
        super(
            Messages.getString("urlcontextmenu.backlinks.moz"),
            event -> runMoz(log, urlToCheck)
        );
    }

    static void openMoz(final String urlToCheck) {
        final String url =
            "https://analytics.moz.com/pro/link-explorer/overview?site=" + java.net.URLEncoder.encode(urlToCheck, java.nio.charset.StandardCharsets.UTF_8) + "&target=page";
        UrlOpener.openUrl(url);
    }

    private static void runMoz(final UserInteraction log,
                               final String urlToCheck) {
        log.logAction("Backlinks - Moz");
        openMoz(urlToCheck);
    }
}
