/*
 * Menu entry that puts the page url, unencoded, into the fragment of a JSON-LD playground address.
 * Its label comes from UiStrings.translate.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.messages.UiStrings;

public class JsonLdPlaygroundContextMenuItem extends AbstractUrlForwarderContextMenuItem {

	public JsonLdPlaygroundContextMenuItem(String url) {
		super(UiStrings.translate("urlcontextmenu.jsonld_playground"), "https://json-ld.org/playground/#startTab=tab-expanded&json-ld=", url);
	}

}
