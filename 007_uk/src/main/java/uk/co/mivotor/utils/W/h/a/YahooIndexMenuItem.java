/*
 * Builds a menu item that logs a check-index action and opens a Yahoo search for the URL.
 * openYahooIndex opens the same search without tracking.
 */
package uk.co.mivotor.utils.W.h.a;

/**
 * Context menu item that opens a Yahoo url: search for the given URL to check whether it's
 * indexed
 */
final class YahooIndexMenuItem extends ContextMenuItem {
    YahooIndexMenuItem(final uk.co.mivotor.utils.F.a.UserInteraction tracker, final String anExactUrl) {
        super("Yahoo", event -> checkIndex(tracker, anExactUrl));
    }

    static void openYahooIndex(final String anExactUrl) {
        uk.co.mivotor.utils.utils.UrlOpener.openUrl(yahooUrl(anExactUrl));
    }

    private static void checkIndex(final uk.co.mivotor.utils.F.a.UserInteraction tracker, final String anExactUrl) {
        tracker.logAction("Check Index - Yahoo");
        uk.co.mivotor.utils.utils.UrlOpener.openUrl(yahooUrl(anExactUrl));
    }

    /**
     * The raw URL is not used here. The result of UrlUtils.stripScheme is UTF-8 form-encoded and
     * then appended after url: in the p parameter, so any slash in it becomes %2F.
     */
    private static String yahooUrl(final String anExactUrl) {
        return "https://search.yahoo.com/search?p=url:" + java.net.URLEncoder.encode(uk.co.mivotor.utils.Y.UrlUtils.stripScheme(anExactUrl), java.nio.charset.StandardCharsets.UTF_8);
    }
}
