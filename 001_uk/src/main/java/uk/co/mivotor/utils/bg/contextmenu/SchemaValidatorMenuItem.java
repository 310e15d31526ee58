/*
 * Opens the Schema Markup Validator with the encoded page URL placed after the #url= fragment.
 */
package uk.co.mivotor.utils.bg.contextmenu;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;

public final class SchemaValidatorMenuItem extends UrlMenuItem {

	public SchemaValidatorMenuItem(final AnalyticsTracker log, final String url) {
		super(log, "urlcontextmenu.schema_markup_validator",
				"https://validator.schema.org/#url=", url);
	}

}
