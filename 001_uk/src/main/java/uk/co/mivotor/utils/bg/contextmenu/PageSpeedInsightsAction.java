/*
 * Menu entry that opens Google PageSpeed Insights for the id, handing UrlMenuItem its label key
 * and query URL prefix.
 */
package uk.co.mivotor.utils.bg.contextmenu;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;

final class PageSpeedInsightsAction extends UrlMenuItem
{
	PageSpeedInsightsAction(AnalyticsTracker tracker, String id)
	{
		super(tracker, "urlcontextmenu.pagespeedinsights", "https://developers.google.com/speed/pagespeed/insights/?url=", id);
	}
}
