/*
 * Adds an entry that logs the action and opens a Google site: search for the URL. The static
 * opener is package-visible, so the "all" entry can reuse it without logging again.
 */
package uk.co.mivotor.utils.ui.contextmenu;

import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.utils.BrowserLauncher;

final class GoogleCheckIndexMenuItem extends ContextMenuItem {

    GoogleCheckIndexMenuItem(String url) {
        super("Google", e -> {
            Logger2.logAction("Google Check Index Context Menu");
            openGoogleCheckIndex(url);
        });
    }

    static void openGoogleCheckIndex(String url) {
        // The URL is appended without encoding; for example, example.com/a gives a search for
        // site:example.com/a.
        BrowserLauncher.open("https://www.google.com/search?q=site:" + url);
    }
}
