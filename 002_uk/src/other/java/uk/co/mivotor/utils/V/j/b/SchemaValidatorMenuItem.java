/*
 * Menu entry that the URL-forwarding base class builds from a translated label, the Schema.org
 * validator prefix and the URL.
 */
package uk.co.mivotor.utils.V.j.b;

import uk.co.mivotor.utils.ui.table.contextmenu.AbstractUrlForwarderContextMenuItem;

public final class SchemaValidatorMenuItem extends AbstractUrlForwarderContextMenuItem {

	public SchemaValidatorMenuItem(String url) {
		super(uk.co.mivotor.utils.messages.UiStrings.translate("urlcontextmenu.schema_markup_validator"), "https://validator.schema.org/#url=", url);
	}
}
