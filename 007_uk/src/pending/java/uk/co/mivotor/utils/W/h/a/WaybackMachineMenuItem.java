package uk.co.mivotor.utils.W.h.a;

import uk.co.mivotor.utils.F.a.id1162298492;
import uk.co.mivotor.utils.utils.id1397716326;
import uk.co.mivotor.utils.x.id;

/**
 * Menu entry that opens the Wayback Machine listing of every archived capture of the given URL.
 */
public final class WaybackMachineMenuItem extends ContextMenuItem {

    public WaybackMachineMenuItem(final id1162298492 log,
                                  final String urlToCheck) {
        super(
            id.id1162298492(
                "urlcontextmenu.waybackmachine"
            ),
            event -> openWaybackMachine(log, urlToCheck)
        );
    }

    private static void openWaybackMachine(final id1162298492 log,
                                           final String urlToCheck) {
        log.id1162298492("Open in Wayback Machine");
        final String url =
            "https://web.archive.org/web/*/" + urlToCheck;
        id1397716326.id1162298492(url);
    }
}
