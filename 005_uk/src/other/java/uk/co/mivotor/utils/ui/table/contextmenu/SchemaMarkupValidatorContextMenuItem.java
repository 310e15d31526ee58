/*
 * Menu entry that sends the page url to a public schema markup validator. Its label comes from
 * UiStrings.translate rather than UtilsKeys.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.messages.UiStrings;

public class SchemaMarkupValidatorContextMenuItem extends AbstractUrlForwarderContextMenuItem {

	public SchemaMarkupValidatorContextMenuItem(String url) {
		super(UiStrings.translate("urlcontextmenu.schema_markup_validator"), "https://validator.schema.org/#url=", url);
	}
}
