/*
 * Lists where a crawled link request came from, each with a display name. Messages.translate runs
 * once per constant when the enum is initialised, so the names follow the language in effect at
 * that moment.
 */
package uk.co.mivotor.seospider.data;

import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Indicates the source of a link request
 */
public enum LinkOrigin {

	UNKNOWN(Messages.translate("linkorigin.unknown")),
	
	HTML(Messages.translate("linkorigin.html")),
	JS(Messages.translate("linkorigin.js")),
	HTML_AND_JS(Messages.translate("linkorigin.html_and_js")),
	HTTP(Messages.translate("linkorigin.http")),
	SITEMAP_XML(Messages.translate("linkorigin.sitemap_xml")),
	DYNAMICALLY_LOADED(Messages.translate("linkorigin.dynamically_loaded")),
	PDF(Messages.translate("linkorigin.pdf"));
	
	private final String mUserFacingName;
	
	private LinkOrigin(String userFacingName) {
		mUserFacingName = userFacingName;
	}
	
	public final String getUserFacingName() {
		return mUserFacingName;
	}
}
