package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.i18n.UtilsKeys;

public class JsonLdPlaygroundContextMenuItem extends AbstractUrlForwarderContextMenuItem {

	public JsonLdPlaygroundContextMenuItem(String url) {
		// Passes the URL to the playground as its json-ld fragment parameter, unencoded.
		super(UtilsKeys.getString("urlcontextmenu.jsonld_playground"), "https://json-ld.org/playground/#startTab=tab-expanded&json-ld=", url);
	}

}
