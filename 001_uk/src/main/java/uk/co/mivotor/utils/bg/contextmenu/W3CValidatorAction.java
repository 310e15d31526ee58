/*
 * Menu entry for the W3C markup validator: hands UrlMenuItem the label key, the check URL prefix
 * and the id.
 */
package uk.co.mivotor.utils.bg.contextmenu;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;

public final class W3CValidatorAction extends UrlMenuItem
{
	public W3CValidatorAction(AnalyticsTracker tracker, String id)
	{
		super(tracker, "urlcontextmenu.w3cvalidator", "http://validator.w3.org/check?uri=", id);
	}
}
