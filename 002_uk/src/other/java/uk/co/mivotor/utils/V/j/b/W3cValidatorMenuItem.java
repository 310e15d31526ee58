/*
 * Menu entry that the URL-forwarding base class builds from a translated label, the W3C validator
 * prefix and the URL.
 */
package uk.co.mivotor.utils.V.j.b;

import uk.co.mivotor.utils.ui.table.contextmenu.AbstractUrlForwarderContextMenuItem;

public final class W3cValidatorMenuItem extends AbstractUrlForwarderContextMenuItem {

	public W3cValidatorMenuItem(String url) {
		super(uk.co.mivotor.utils.messages.UiStrings.translate("urlcontextmenu.w3cvalidator"), "http://validator.w3.org/check?uri=", url);
	}
}
