package uk.co.mivotor.utils.bg.contextmenu;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;

/**
 * Opens the AMP test for the page URL, which is appended encoded after the base address.
 */
public final class AmpValidatorMenuItem extends UrlMenuItem {

	public AmpValidatorMenuItem(final AnalyticsTracker log, final String url) {
		super(log, "urlcontextmenu.ampvalidator",
				"https://search.google.com/test/amp?url=", url);
	}

}
