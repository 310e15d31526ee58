/*
 * Builds a menu item labelled "Yandex" that logs the click and opens a Yandex search for the url
 * using the url: operator.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.utils.BrowserOpener;

final class YandexContextMenuItem extends ContextMenuItem
{

	YandexContextMenuItem(final String url)
	{
		super("Yandex", event -> {
			UserEventLogger.logUserClick("Yandex Check Index Context Menu");
			openSearch(url);
		});
	}

	static void openSearch(final String url)
	{
		// The url is appended without removeProtocolPrefix.
		BrowserOpener.open("https://www.yandex.com/search/?text=url:" + url);
	}
}
