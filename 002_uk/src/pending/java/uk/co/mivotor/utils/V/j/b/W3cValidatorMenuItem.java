package uk.co.mivotor.utils.V.j.b;

/**
 * Menu item that appends the raw URL to the W3C validator's uri parameter.
 */
public final class W3cValidatorMenuItem extends UrlMenuItem {

	public W3cValidatorMenuItem(String url) {
		super(uk.co.mivotor.utils.w.id142006137.id1986286646("urlcontextmenu.w3cvalidator"), "http://validator.w3.org/check?uri=", url);
	}
}
