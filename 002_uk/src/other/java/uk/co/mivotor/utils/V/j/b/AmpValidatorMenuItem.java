/*
 * Menu entry that the URL-forwarding base class builds from a translated label, the AMP test
 * prefix and the URL to check.
 */
package uk.co.mivotor.utils.V.j.b;

import uk.co.mivotor.utils.ui.table.contextmenu.AbstractUrlForwarderContextMenuItem;

public final class AmpValidatorMenuItem extends AbstractUrlForwarderContextMenuItem {

	public AmpValidatorMenuItem(String url) {
		super(uk.co.mivotor.utils.messages.UiStrings.translate("urlcontextmenu.ampvalidator"), "https://search.google.com/test/amp?url=", url);
	}
}
