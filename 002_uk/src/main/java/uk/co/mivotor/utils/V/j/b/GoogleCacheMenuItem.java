/*
 * Context menu entry with a translated label. Clicking it logs the click, then opens Google's
 * cache lookup for the given URL in a browser.
 */
package uk.co.mivotor.utils.V.j.b;

import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

public final class GoogleCacheMenuItem extends ContextMenuItem {

	public GoogleCacheMenuItem(String url) {
		super(uk.co.mivotor.utils.messages.UiStrings.translate("urlcontextmenu.checkgooglecache"), e -> {
			uk.co.mivotor.utils.logging.UserEventLogger.logUserClick("Check Google Cache Context Menu");
			// The URL is appended after the cache: prefix as it stands.
			uk.co.mivotor.utils.utils.BrowserLauncher.openUrl("https://webcache.googleusercontent.com/search?q=cache:" + url);
		});
	}
}
