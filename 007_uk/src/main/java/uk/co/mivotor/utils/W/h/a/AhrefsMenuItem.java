/*
 * Builds a menu item that records the action on the tracker and then opens the Ahrefs site
 * explorer for the exact URL. The package-visible single-argument overload opens the same page
 * without tracking.
 */
package uk.co.mivotor.utils.W.h.a;

final class AhrefsMenuItem extends ContextMenuItem {
	AhrefsMenuItem(final uk.co.mivotor.utils.F.a.UserInteraction tracker, final String anExactUrl) {
		super(uk.co.mivotor.utils.x.Messages.getString("urlcontextmenu.backlinks.ahrefs"),
			event -> openAhrefs(tracker, anExactUrl));
	}

	static void openAhrefs(final String anExactUrl) {
		// The URL is UTF-8 form-encoded before it is appended as the target value, so characters
		// such as & or ? cannot split the query.
		uk.co.mivotor.utils.utils.UrlOpener.openUrl("https://app.ahrefs.com/site-explorer/overview/v2/exact/live?target=" + java.net.URLEncoder.encode(anExactUrl, java.nio.charset.StandardCharsets.UTF_8));
	}

	private static void openAhrefs(final uk.co.mivotor.utils.F.a.UserInteraction tracker, final String anExactUrl) {
		tracker.logAction("Backlinks - Ahrefs");
		openAhrefs(anExactUrl);
	}
}
