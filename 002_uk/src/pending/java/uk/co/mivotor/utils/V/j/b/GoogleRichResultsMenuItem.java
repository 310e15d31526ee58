package uk.co.mivotor.utils.V.j.b;

/**
 * Menu item that appends the raw URL to the rich results test address.
 */
public final class GoogleRichResultsMenuItem extends UrlMenuItem {

	public GoogleRichResultsMenuItem(String url) {
		super(uk.co.mivotor.utils.w.id142006137.id1986286646("urlcontextmenu.googlerichresultstest"), "https://search.google.com/test/rich-results?url=", url);
	}
}
