/*
 * Menu entry that records one analytics event and then opens index-check searches for the same id
 * in Google, Yahoo, Bing and Yandex, one after another in that order.
 */
package uk.co.mivotor.utils.bg.contextmenu;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.messages.UiStrings;

final class CheckIndexAllAction extends ContextMenuItem
{
	CheckIndexAllAction(AnalyticsTracker tracker, String id)
	{
		super(UiStrings.translate("urlcontextmenu.checkindex.all"), event ->
		{
			tracker.track("Check Index - All");
			GoogleMenuItem.openGoogleSearch(id);
			YahooMenuItem.openYahooSearch(id);
			BingMenuItem.openBingSearch(id);
			YandexMenuItem.openYandexSearch(id);
		});
	}
}
