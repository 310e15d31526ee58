/*
 * Menu entry that records an analytics event and opens, in the browser, the robots.txt of the site
 * behind the given id, built by setting the id's path to /robots.txt.
 */
package uk.co.mivotor.utils.bg.contextmenu;

import java.net.URISyntaxException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.url.UrlBuilder;
import uk.co.mivotor.utils.utils.BrowserLauncher;

public final class OpenRobotsAction extends ContextMenuItem
{
	private static final Logger logger = LogManager.getLogger(OpenRobotsAction.class);

	public OpenRobotsAction(final AnalyticsTracker tracker, final String id)
	{
		super(UiStrings.translate("urlcontextmenu.openrobots"), event ->
		{
			tracker.track("Open robots.txt");

			BrowserLauncher.openUrl(fetchRobotsUrl(id));
		});
	}

	private static String fetchRobotsUrl(String id)
	{
		String url = "";
		// Any exception while building the URL is logged as a warning instead of propagating, and
		// the initial value is returned.
		try
		{
			url = new UrlBuilder(id).setPath("/robots.txt").toString();
		}
		catch (Exception e)
		{
			logger.warn("Failed to open robots.txt for %s".formatted(id), e);
		}
		return url;
	}
}
