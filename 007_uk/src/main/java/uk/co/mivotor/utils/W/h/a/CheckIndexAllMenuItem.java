/*
 * Menu entry that logs one action when chosen and then opens the four index lookups of the sibling
 * items for the same URL, one after another.
 */
package uk.co.mivotor.utils.W.h.a;

import uk.co.mivotor.utils.F.a.UserInteraction;
import uk.co.mivotor.utils.x.Messages;

final class CheckIndexAllMenuItem extends ContextMenuItem {

    CheckIndexAllMenuItem(final UserInteraction log, final String urlToCheck) {
        super(
            Messages.getString(
                "urlcontextmenu.checkindex.all"
            ),
            event -> checkIndexAll(log, urlToCheck)
        );
    }

    private static void checkIndexAll(
        final UserInteraction log, final String urlToCheck
    ) {
        log.logAction("Check Index - All");
        GoogleIndexMenuItem.openGoogleIndex(urlToCheck);
        YahooIndexMenuItem.openYahooIndex(urlToCheck);
        BingIndexMenuItem.openBingIndex(urlToCheck);
        // openYandex only builds and opens its URL, so this path writes no separate Yandex log
        // entry.
        YandexMenuItem.openYandex(urlToCheck);
    }
}
