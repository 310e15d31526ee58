package uk.co.mivotor.utils.bg.contextmenu;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;

/**
 * Opens the rich results test for the page URL, which is appended encoded after the base address.
 */
public final class RichResultsTestMenuItem extends UrlMenuItem {

	public RichResultsTestMenuItem(final AnalyticsTracker log, final String url) {
		super(log, "urlcontextmenu.googlerichresultstest",
				"https://search.google.com/test/rich-results?url=", url);
	}

}
