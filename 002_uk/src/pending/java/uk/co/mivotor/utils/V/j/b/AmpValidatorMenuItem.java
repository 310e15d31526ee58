package uk.co.mivotor.utils.V.j.b;

/**
 * Menu item that appends the raw URL to the AMP test address.
 */
public final class AmpValidatorMenuItem extends UrlMenuItem {

	public AmpValidatorMenuItem(String url) {
		super(uk.co.mivotor.utils.w.id142006137.id1986286646("urlcontextmenu.ampvalidator"), "https://search.google.com/test/amp?url=", url);
	}
}
