package uk.co.mivotor.utils.W.h.a;

/**
 * Context menu item that opens a Google site: search for the given URL to check whether it's
 * indexed
 */
final class GoogleIndexMenuItem extends ContextMenuItem {

    GoogleIndexMenuItem(final uk.co.mivotor.utils.F.a.UserInteraction tracker, final String anExactUrl) {
        // The label "Google" is fixed text and is not localised.
        super("Google", event -> checkIndex(tracker, anExactUrl));
    }

    static void openGoogleIndex(final String anExactUrl) {
        // The URL is appended encoded after "site:".
        final String url = "https://www.google.com/search?q=site:" + java.net.URLEncoder.encode(anExactUrl, java.nio.charset.StandardCharsets.UTF_8);
        uk.co.mivotor.utils.utils.UrlOpener.openUrl(url);
    }

    private static void checkIndex(final uk.co.mivotor.utils.F.a.UserInteraction tracker, final String anExactUrl) {
        tracker.logAction("Check Index - Google");
        openGoogleIndex(anExactUrl);
    }
}
