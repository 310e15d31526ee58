/*
 * Builds the Ahrefs backlinks entry of the URL context menu: choosing it records an analytics
 * event, then opens the Ahrefs site explorer in the browser for the given id.
 */
package uk.co.mivotor.utils.bg.contextmenu;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.BrowserLauncher;

final class AhrefsBacklinksAction extends ContextMenuItem
{
	AhrefsBacklinksAction(AnalyticsTracker tracker, String id)
	{
		super(UiStrings.translate("urlcontextmenu.backlinks.ahrefs"), event ->
		{
			tracker.track("Backlinks - Ahrefs");
			openAhrefs(id);
		});
	}

	/**
	 * Static and package-visible, so it can be called without a menu item; UTF-8 encoding keeps
	 * characters such as & or ? inside the target value.
	 */
	static void openAhrefs(String id)
	{
		// The id is encoded as the target parameter.
		BrowserLauncher.openUrl("https://app.ahrefs.com/site-explorer/overview/v2/exact/live?target=" + URLEncoder.encode(id, StandardCharsets.UTF_8));
	}
}
