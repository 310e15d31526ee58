package uk.co.mivotor.utils.W.h.a;

import uk.co.mivotor.utils.F.a.id1162298492;
import uk.co.mivotor.utils.utils.id1397716326;
import uk.co.mivotor.utils.x.id;

/**
 * Backlinks entry that opens the Moz Link Explorer overview for one page.
 */
final class MozBacklinksMenuItem extends ContextMenuItem {

    MozBacklinksMenuItem(final id1162298492 log, final String urlToCheck) {
        super(
            id.id1162298492("urlcontextmenu.backlinks.moz"),
            event -> runMoz(log, urlToCheck)
        );
    }

    static void openMoz(final String urlToCheck) {
        // The target=page parameter asks for data on the exact page rather than the whole site.
        final String url =
            "https://analytics.moz.com/pro/link-explorer/overview?site=" + urlToCheck + "&target=page";
        id1397716326.id1162298492(url);
    }

    private static void runMoz(final id1162298492 log,
                               final String urlToCheck) {
        log.id1162298492("Backlinks - Moz");
        openMoz(urlToCheck);
    }
}
