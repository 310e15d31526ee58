/*
 * Menu entry that logs the action when selected and then opens the web archive's page for the URL.
 */
package uk.co.mivotor.utils.W.h.a;

import uk.co.mivotor.utils.F.a.UserInteraction;
import uk.co.mivotor.utils.utils.UrlOpener;
import uk.co.mivotor.utils.x.Messages;

public final class WaybackMachineMenuItem extends ContextMenuItem {

    public WaybackMachineMenuItem(final UserInteraction log,
                                  final String urlToCheck) {
        super(
            Messages.getString(
                "urlcontextmenu.waybackmachine"
            ),
            event -> openWaybackMachine(log, urlToCheck)
        );
    }

    private static void openWaybackMachine(final UserInteraction log,
                                           final String urlToCheck) {
        log.logAction("Open in Wayback Machine");
        final String url =
            "https://web.archive.org/web/*/" + urlToCheck;
        UrlOpener.openUrl(url);
    }
}
