/*
 * Builds a menu item that logs a check-index action and opens a Bing search for the URL.
 * openBingIndex opens the same search without tracking.
 */
package uk.co.mivotor.utils.W.h.a;

/**
 * Context menu item that opens a Bing url: search for the given URL to check whether it's
 * indexed
 */
final class BingIndexMenuItem extends ContextMenuItem {
    BingIndexMenuItem(final uk.co.mivotor.utils.F.a.UserInteraction tracker, final String anExactUrl) {
        super("Bing", event -> checkIndex(tracker, anExactUrl));
    }

    static void openBingIndex(final String anExactUrl) {
        uk.co.mivotor.utils.utils.UrlOpener.openUrl(bingUrl(anExactUrl));
    }

    private static void checkIndex(final uk.co.mivotor.utils.F.a.UserInteraction tracker, final String anExactUrl) {
        tracker.logAction("Check Index - Bing");
        uk.co.mivotor.utils.utils.UrlOpener.openUrl(bingUrl(anExactUrl));
    }

    /**
     * The raw URL is not used here. The result of UrlUtils.stripScheme is UTF-8 form-encoded and
     * then appended after url:, so any slash in it becomes %2F.
     */
    private static String bingUrl(final String anExactUrl) {
        return "https://www.bing.com/search?q=url:" + java.net.URLEncoder.encode(uk.co.mivotor.utils.Y.UrlUtils.stripScheme(anExactUrl), java.nio.charset.StandardCharsets.UTF_8);
    }
}
