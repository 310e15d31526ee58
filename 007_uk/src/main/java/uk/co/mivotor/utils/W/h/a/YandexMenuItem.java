/*
 * Index-check item whose label is the fixed text Yandex rather than a localized message. Selecting
 * it logs the action, and then openYandex opens a search for url: followed by the UTF-8
 * form-encoded URL.
 */
package uk.co.mivotor.utils.W.h.a;

import uk.co.mivotor.utils.F.a.UserInteraction;
import uk.co.mivotor.utils.utils.UrlOpener;

final class YandexMenuItem extends ContextMenuItem {

    YandexMenuItem(final UserInteraction log, final String urlToCheck) {
        super("Yandex", e -> runYandex(log, urlToCheck));
    }

    static void openYandex(final String urlToCheck) {
        final var url =
            "https://www.yandex.com/search/?text=url:" + java.net.URLEncoder.encode(urlToCheck, java.nio.charset.StandardCharsets.UTF_8);
        UrlOpener.openUrl(url);
    }

    private static void runYandex(final UserInteraction log,
                                  final String urlToCheck) {
        log.logAction("Check Index - Yandex");
        openYandex(urlToCheck);
    }
}
