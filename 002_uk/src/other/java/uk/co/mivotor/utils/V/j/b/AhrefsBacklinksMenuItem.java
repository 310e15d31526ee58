/*
 * Builds a context menu entry whose action logs the click and then opens the Ahrefs site explorer
 * for the URL. The static open method can also be called without the menu.
 */
package uk.co.mivotor.utils.V.j.b;

import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

/**
 * Package-private backlinks item; the URL is appended to the target parameter unchanged.
 */
final class AhrefsBacklinksMenuItem extends ContextMenuItem {

	AhrefsBacklinksMenuItem(String url) {
		super(uk.co.mivotor.utils.messages.UiStrings.translate("urlcontextmenu.backlinks.ahrefs"), e -> {
			// The click is logged before the browser call, so it is recorded even if opening
			// fails.
			uk.co.mivotor.utils.logging.UserEventLogger.logUserClick("Ahrefs backlinks Context Menu");
			open(url);
		});
	}

	static void open(String url) {
		uk.co.mivotor.utils.utils.BrowserLauncher.openUrl("https://app.ahrefs.com/site-explorer/overview/v2/exact/live?target=" + url);
	}
}
