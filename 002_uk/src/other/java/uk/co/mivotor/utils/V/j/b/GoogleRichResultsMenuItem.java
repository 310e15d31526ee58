/*
 * Menu entry that the URL-forwarding base class builds from a translated label, the rich results
 * test prefix and the URL.
 */
package uk.co.mivotor.utils.V.j.b;

import uk.co.mivotor.utils.ui.table.contextmenu.AbstractUrlForwarderContextMenuItem;

public final class GoogleRichResultsMenuItem extends AbstractUrlForwarderContextMenuItem {

	public GoogleRichResultsMenuItem(String url) {
		super(uk.co.mivotor.utils.messages.UiStrings.translate("urlcontextmenu.googlerichresultstest"), "https://search.google.com/test/rich-results?url=", url);
	}
}
