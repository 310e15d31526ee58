package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.i18n.UtilsKeys;

public class GoogleRichResultsTestContextMenuItem extends AbstractUrlForwarderContextMenuItem {

	public GoogleRichResultsTestContextMenuItem(String url) {
		// Opens the rich results test with the URL appended to the query unencoded.
		super(UtilsKeys.getString("urlcontextmenu.googlerichresultstest"), "https://search.google.com/test/rich-results?url=", url);
	}
}
