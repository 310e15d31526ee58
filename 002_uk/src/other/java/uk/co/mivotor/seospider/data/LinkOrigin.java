/*
 * Lists where a link was found. Each constant carries a display name that is looked up from its
 * key once, while the enum class initialises.
 */
package uk.co.mivotor.seospider.data;

public enum LinkOrigin {
    UNKNOWN(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linkorigin.unknown")),
    HTML(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linkorigin.html")),
    JS(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linkorigin.js")),
    HTML_AND_JS(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linkorigin.html_and_js")),
    HTTP(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linkorigin.http")),
    SITEMAP_XML(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linkorigin.sitemap_xml")),
	DYNAMICALLY_LOADED(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linkorigin.dynamically_loaded")),
	PDF(uk.co.mivotor.seospider.w.id1986286646.id1986286646("linkorigin.pdf"));

    /**
     * Fixed for the run; getUserFacingName returns this stored value and does no fresh lookup.
     */
    private final String mUserFacingName;

    public final String getUserFacingName() {
		return this.mUserFacingName;
	}

    private LinkOrigin(String userFacingName) {
        this.mUserFacingName = userFacingName;
    }
}
